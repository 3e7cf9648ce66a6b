/*
 * Builds the sign-in style form pieces in code: bordered input rows, an optional phone-code
 * picker, a verification-code row, buttons with pressed colours, a notice line and timers that
 * count down on a TextView. Every builder sizes things through dip2px and draws backgrounds
 * through getGradientDrawable, and tags each child view so callers can fetch it later with
 * findViewWithTag. Two timers run on background threads and post text updates to Handlers, so the
 * instance and refreshCode must be created or called on a thread with a Looper, normally the UI
 * thread. createReadLayout ties the countdown and a check box together through the shared
 * countFinished and readChecked flags.
 */
package com.beldelin.platform.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinPhoneCodes;

/**
 * Holds per-instance state: the context used for every new view, the countdown target and the
 * flags that the read row combines.
 */
public class BeldelinViewUtils {
	/**
	 * The public tags below are the keys callers pass to findViewWithTag on a returned layout to
	 * reach the button, field, label, clear icon or image inside it.
	 */
	public static final String BUTTON1_TAG = "btn1Tag";
	public static final String BUTTON2_TAG = "btn2Tag";
	public static final String EDITTEXT_TAG = "editText";
	public static final String TEXTVIEW_TAG = "textView";
	public static final String CHA_TAG = "cha";
	public static final String IMAGEVIEW_TAG = "imageView";
	public static final String BUTTON_TAG = "button";
	
	private Context context;
	/**
	 * Zero, used for margins and paddings and as the fill colour; as a colour int, 0 is fully
	 * transparent, so such backgrounds show only their border.
	 */
	private final int baseValue = 0;
	private BeldelinLang lang;
	
	/**
	 * Set while refreshCode is counting; clearing it from outside ends that countdown early and
	 * restores the button text.
	 */
	public boolean lock = false;
	/**
	 * Only the view from the latest crateCountDownTV call; messageHandler writes to whichever view
	 * is stored here, so an earlier countdown's messages land on the newer view.
	 */
	private TextView countDownView;
	
	/**
	 * Set once the read-row countdown reaches zero and never reset; readChecked mirrors the check
	 * box. Both must be true for the read listener to get true.
	 */
	private boolean countFinished = false;
	private boolean readChecked = false;
	
	/**
	 * Callback from createReadLayout, given true only when the box is checked and the countdown
	 * has ended.
	 */
	public interface StateChangeLintener{
		public void onStateChanged(boolean isChecked);
	}

	/**
	 * Receives the phone-code string picked from the list dialog in createInputLayout.
	 */
	public interface LocationSelectListener {
		public void onSelect(String location);
	}
	
	/**
	 * Runs on the UI thread once crateCountDownTV's count reaches zero.
	 */
	public interface CountFinishedListener{
		public void onCountFinish();
	}
	
    /**
     * The context must be an Activity if crateCountDownTV is used, since that method casts it to
     * post its finish callback.
     */
    public BeldelinViewUtils(Context context) {
        this.context = context;
        lang = BeldelinLang.getInstance();
    }

    /**
     * Plain text row, with no phone-code picker.
     */
    public LinearLayout createInputLayout(String text,String hint){
		return createInputLayout(text,hint,false);
	}

    /**
     * Returns a bordered horizontal row of label, field and clear icon; when phonenumberInput is
     * set and the location is neither cn nor cn-supercell, the label becomes a tappable phone-code
     * selector.
     */
    public LinearLayout createInputLayout(String text,String hint,boolean phonenumberInput) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(2), baseValue, dip2px(2), dip2px(8));
        LinearLayout layoutLine = new LinearLayout(this.context);
        layoutLine.setOrientation(LinearLayout.HORIZONTAL);
        // One-pixel gray border, square corners and a transparent fill.
        layoutLine.setBackgroundDrawable(getGradientDrawable(baseValue, 1, Color.GRAY, baseValue));
        layoutLine.setGravity(Gravity.CENTER);
        layoutLine.setPadding(dip2px(10), baseValue, dip2px(10), baseValue);
        TextView view = new TextView(this.context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(android.graphics.Color.parseColor("#537fa8"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        view.setTag(TEXTVIEW_TAG);
        view.setText(text);
        layoutLine.addView(view);
        LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        lineViewParams.setMargins(baseValue, baseValue, baseValue, baseValue);
        final EditText editText = new EditText(this.context);
        editText.setHint(hint);
        editText.setLayoutParams(lineViewParams);
        editText.setPadding(dip2px(4), dip2px(9), baseValue, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setTag(EDITTEXT_TAG);
        // Right-aligns the typed text when the language code is ar.
        if(Beldelin.getLang().equals("ar")){
        	editText.setGravity(Gravity.RIGHT);
        }
        editText.clearFocus();
        layoutLine.addView(editText);
        layoutLine.setLayoutParams(params);
        layoutLine.setGravity(Gravity.CENTER_VERTICAL);
        layoutLine.setPadding(dip2px(4), dip2px(1), 0, 0);
        // Re-reads the just-added field and label by tag; these are the same objects as editText
        // and view.
        EditText oedit = layoutLine.findViewWithTag(EDITTEXT_TAG);
        final TextView label = layoutLine.findViewWithTag(TEXTVIEW_TAG);
        // The label starts with a preset code prefix, and tapping it opens a list dialog whose
        // pick replaces that label text.
        if(phonenumberInput&&!(Beldelin.getLocation().equals("cn")||Beldelin.getLocation().equals("cn-supercell"))){
        	label.setText("\ud83c\uddf2\ud83c\uddfe+60");
        	label.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The location is checked again at tap time, so a location that has become cn
					// by then opens no dialog.
					if(!Beldelin.getLocation().equals("cn")){
						final LocationSelectListener selectListener = new LocationSelectListener() {
							
							@Override
							public void onSelect(String location) {
								label.setText(location);
							}
						};
						
						// The list entries come from the phone-code table for the current
						// location, and the tapped position indexes this same array.
						final String[] phonecodes=BeldelinPhoneCodes.getInstance().getPhonecodes(Beldelin.getLocation());
						ListView listView=new ListView(context);
						listView.setLayoutParams(new LinearLayout.LayoutParams(dip2px(268), dip2px(388)));
						listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, phonecodes));

						final BeldelinDialog dialog = new BeldelinDialog(context);
						// The dialog is sized to 288 by 388 dp, leaving 20 dp of width around the
						// 268 dp list.
						dialog.getWindow().getAttributes().height = dip2px(388);
						dialog.getWindow().getAttributes().width = dip2px(288);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// pass the chosen phone code back and close the dialog
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								selectListener.onSelect(phonecodes[position]);
								dialog.dismiss();
							}
						});
						dialog.setContentView(listView);
						// Guards against showing the same dialog twice; each tap builds a new
						// dialog, so this check only covers that one instance.
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				}
			});
        }
        // A 30 dp square holding the clear icon, shown only while the field has text.
        final LinearLayout layoutCha = new LinearLayout(this.context);
        layoutCha.setLayoutParams(new LinearLayout.LayoutParams(dip2px(30), dip2px(30)));
        layoutCha.setGravity(Gravity.CENTER);
        ImageView chaView = new ImageView(this.context);
        chaView.setImageResource(android.R.drawable.ic_delete);
        chaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        chaView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(25), dip2px(25)));
        chaView.setColorFilter(Color.parseColor("#6D6D6F"));
        layoutCha.addView(chaView);
        oedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon with GONE, so it takes no room in the row; any
                // character shows it again.
                String str = editable.toString();
                if(str.length()>0){
                    layoutCha.setVisibility(View.VISIBLE);
                }else{
                    layoutCha.setVisibility(View.GONE);
                }
            }
        });
        layoutCha.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clears the field and keeps focus in it; the watcher then hides the icon because
                // the text is now empty.
                editText.setText("");
                editText.requestFocus();
            }
        });
        
        
        // The field is new and empty here, so the icon always starts hidden until the watcher sees
        // input.
        if(TextUtils.isEmpty(editText.getText().toString())){
            layoutCha.setVisibility(View.GONE);
        }
        layoutCha.setTag(CHA_TAG);
        layoutLine.addView(layoutCha);
        return layoutLine;
    }

    /**
     * Starts a background thread that counts from time down to 0 once per second, sending "Ns"
     * strings to messageHandler. For example, time 10 yields 11 messages, "10s" to "0s", with "0s"
     * after about 10 seconds. On 0, the listener is posted to the UI thread.
     */
    @SuppressWarnings("deprecation")
    public  TextView crateCountDownTV(final int time,final CountFinishedListener listener) {
    	countDownView=new TextView(this.context);
        new Thread(){
            @Override
            public void run() {
                // The loop sleeps even after the 0 step, so the thread lives about one second
                // longer than the last message.
                for(int i=time;i>=0;i--){
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = i+"s";
                    messageHandler.sendMessage(msg);
                    // Calling runOnUiThread needs the constructor's context to be an Activity; a
                    // null listener skips the callback but the count still runs.
                    if(i==0&&listener!=null){
                    	((Activity) context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onCountFinish();
							}
						});
                    }
                    SystemClock.sleep(1000);
                }
            }
        }.start();
        return countDownView;
    }
    
    /**
     * Creates the verification code input row.
     */
    public LinearLayout createCodeLayout(){
    	// Returns a row with a weighted text field for the code and an 80 dp wide gray image to
    	// its right, reached by EDITTEXT_TAG and IMAGEVIEW_TAG.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	params.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
    	
    	LinearLayout linear=new LinearLayout(context);
    	linear.setLayoutParams(params);
    	linear.setGravity(Gravity.CENTER_VERTICAL);
    	
    	//create edit
    	LinearLayout.LayoutParams ep=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    	final EditText edit=new EditText(context);
    	edit.setTag(EDITTEXT_TAG);
    	edit.setHint(lang.userCode());
    	edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
    	edit.setPadding(dip2px(8), dip2px(9), 0, dip2px(9));
    	edit.setLayoutParams(ep);
    	edit.setSingleLine();
    	edit.setTextColor(Color.BLACK);
    	edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    	edit.setInputType(InputType.TYPE_CLASS_TEXT);
    	// Unlike the input rows, here the field itself carries the gray border, so the image sits
    	// outside it.
    	edit.setBackgroundDrawable(getGradientDrawable(baseValue, 1, Color.GRAY, baseValue));
    	linear.addView(edit);
    	
    	ImageView image=new ImageView(context);
    	image.setBackgroundColor(Color.GRAY);
    	image.setTag(IMAGEVIEW_TAG);
    	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(dip2px(80), ViewGroup.LayoutParams.MATCH_PARENT);
    	lp.setMargins(dip2px(12), baseValue, baseValue, baseValue);
    	image.setLayoutParams(lp);
    	// With one pixel of padding and cropping to it, a thin gray frame stays visible around the
    	// loaded picture.
    	image.setCropToPadding(true);
    	image.setPadding(1, 1, 1, 1);
    	linear.addView(image);
    	
    	return linear;
    }
    
    /**
     * Creates the title view.
     * @param title
     * @return
     */
    public LinearLayout createTitleLayout(String title){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	LinearLayout linearLayout=new LinearLayout(context);
    	linearLayout.setLayoutParams(params);
    	linearLayout.setGravity(Gravity.CENTER);
    	TextView textView=new TextView(context);
    	textView.setText(title);
    	// A fixed 35 dp height centred in a full-width row.
    	textView.setHeight(dip2px(35));
    	textView.setTextColor(Color.parseColor("#537fa8"));
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	linearLayout.addView(textView);
    	
    	return linearLayout;
    }
    
    
    /**
     * A full-width button whose background goes gray while pressed and back to blue on release or
     * cancel, found by BUTTON_TAG.
     */
    @SuppressWarnings("deprecation")
	public LinearLayout createSingleBtnLayout(final String text){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
		LinearLayout containerLayout = new LinearLayout(this.context);
		containerLayout.setLayoutParams(params);
		containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setPadding(dip2px(1), baseValue, dip2px(1), baseValue);
        
        final TextView button = createButton(text,Color.WHITE);
        button.setLayoutParams(params);
        button.setTag(BUTTON_TAG);
        button.setBackgroundDrawable(getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#5d86b2")));
        // Swaps the background on press and on release or cancel. Returning false leaves the event
        // to the view, so click listeners still fire.
        button.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         switch (event.getAction()) {
		         case MotionEvent.ACTION_DOWN:
		        	 button.setBackgroundDrawable(getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#949494")));
		             break;
		         case MotionEvent.ACTION_UP:
		         case MotionEvent.ACTION_CANCEL:
		        	 button.setBackgroundDrawable(getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#5d86b2")));
		             break;
		         default:
		             break;
		         }
				return false;
			}
        	
        });
        containerLayout.addView(button);
        
        return containerLayout;
    }
	
    /**
     * Creates a button view.
     * @param btnName
     * @param txtColor
     * @return
     */
	public TextView createButton(String btnName, int txtColor){
		// Centred text with 8 dp of vertical padding; callers set the size, background and
		// listeners.
		TextView textView = new TextView(this.context);
    	textView.setGravity(Gravity.CENTER);
    	textView.setTextColor(txtColor);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	textView.setPadding(0, dip2px(8), 0, dip2px(8));
    	textView.setText(btnName);
    	return textView;
	}

    
	/**
     * Creates a row with two buttons.
     * @param btn1Text text of the first button
     * @param btn2Text text of the second button
     * @return
     */
    public LinearLayout createDoubleBtnsLayout(String btn1Text,String btn2Text){
    	// Two buttons side by side: btn1 keeps the 130 dp width from createSmallButton, and btn2
    	// takes the rest through weight 1 after a 10 dp gap.
    	LinearLayout containerLayout = new LinearLayout(this.context);
		containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setPadding(dip2px(1), baseValue, dip2px(1), baseValue);
        
        final TextView btn1 = createSmallButton();
        btn1.setTextColor(Color.parseColor("#5d86b2"));
        // btn1 has a blue-gray outline with a transparent fill, and turns solid gray while
        // pressed.
        btn1.setBackgroundDrawable(CreatPressedSelector(getGradientDrawable(dip2px(2), dip2px(2), Color.parseColor("#92acc9"),baseValue),getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#949494"))));
        btn1.setTag(BUTTON1_TAG);
        btn1.setText(btn1Text);
        containerLayout.addView(btn1);
        
        LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        lineViewParams.setMargins(dip2px(10), baseValue, baseValue,baseValue);
        final TextView btn2 = createSmallButton();
        btn2.setLayoutParams(lineViewParams);
        btn2.setTextColor(Color.WHITE);
        btn2.setBackgroundDrawable(CreatPressedSelector(getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#ffbb34")),getGradientDrawable(dip2px(2), baseValue, baseValue,Color.parseColor("#949494"))));
        btn2.setTag(BUTTON2_TAG);
        btn2.setText(btn2Text);
        containerLayout.addView(btn2);
        return containerLayout;
    }
    
    /**
     * Built when this object is constructed, so it runs on that thread's Looper. It applies each
     * countdown string to countDownView and hides the view on "0s".
     */
    @SuppressLint("HandlerLeak") 
    private Handler messageHandler = new Handler(){  
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // Messages that arrive with no view stored are dropped.
                if(countDownView==null){
                    return;
                }
                String ms=(String)msg.obj;
                countDownView.setTextColor(Color.RED);
                countDownView.setText(" "+ms);
                countDownView.setTextSize(20);
                Log.d("beldelin", "\u8fdb\u5165\u524d");
                // Matches only the exact "0s" string that crateCountDownTV sends last.
                if(ms.equals("0s")){
                    Log.d("beldelin", "\u8fdb\u5165\u540e");
                    countDownView.setVisibility(View.GONE);
                }
            }
        }
    };
    
    /**
     * A 130 dp wide text button without layout params, so its width comes from setWidth alone.
     */
    private TextView createSmallButton(){
		TextView textView = new TextView(this.context);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	textView.setPadding(0, dip2px(8), 0, dip2px(8));
    	textView.setGravity(Gravity.CENTER);
    	textView.setWidth(dip2px(130));
    	return textView;
    }
    
    // Creates the layout for the mobile verification code
    @SuppressWarnings("deprecation")
	public LinearLayout createMobileCodeLayout(String label,String edithint,String btnText){
    	// Returns a bordered row with label, digits field and a 90 dp code button, reached by
    	// TEXTVIEW_TAG, EDITTEXT_TAG and BUTTON_TAG; the button has no click handler here.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
    	final LinearLayout layout=new LinearLayout(context);
    	layout.setOrientation(LinearLayout.HORIZONTAL);
    	layout.setBackgroundDrawable(getGradientDrawable(baseValue, 1, Color.GRAY, baseValue));
    	layout.setGravity(Gravity.CENTER);
    	layout.setLayoutParams(params);
    	layout.setPadding(dip2px(10), baseValue, dip2px(5), baseValue);
    	// label text view
    	TextView view = new TextView(context);
    	view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	view.setGravity(Gravity.CENTER);
    	view.setTextColor(android.graphics.Color.parseColor("#537fa8"));
    	view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	view.setTag(TEXTVIEW_TAG);
    	view.setText(label);
    	layout.addView(view);
    	
    	LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        lineViewParams.setMargins(baseValue, baseValue, baseValue, baseValue);
        // input field
        final EditText editText = new EditText(context);
        editText.setHint(edithint);
        editText.setLayoutParams(lineViewParams);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Number input with a LengthFilter, so at most 8 characters are kept, whether typed or
        // set.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{
        		new InputFilter.LengthFilter(8)
        });
		editText.setSingleLine();
		editText.setTextColor(Color.BLACK);
		editText.clearFocus();
		editText.setTag(EDITTEXT_TAG);
        layout.addView(editText);
        
        // verification code button
        TextView codeBtn=new TextView(context);
        codeBtn.setTag(BUTTON_TAG);
        layout.addView(codeBtn);
        codeBtn.setTextColor(Color.parseColor("#5d86b2"));
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        codeBtn.setBackgroundDrawable(getGradientDrawable(dip2px(1),dip2px(1),Color.LTGRAY,Color.parseColor("#30D8D8D8")));
        codeBtn.setPadding(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setWidth(dip2px(90));
        codeBtn.setText(btnText);
        
    	return layout;
    }
    
    /**
     * Creates the "read" row: check box, text and countdown.
     * @return
     */
    public LinearLayout createReadLayout(final StateChangeLintener listener){
    	LinearLayout linearLayout=new LinearLayout(context);
    	
    	final CheckBox checkBox=new CheckBox(context);
    	// The listener is called on every change with no null check, so a null listener would
    	// throw as soon as setChecked below runs.
    	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				readChecked=isChecked;
				listener.onStateChanged(readChecked&&countFinished);
			}
		});
    	// The listener is already attached, so this first check fires at once with readChecked
    	// true and countFinished false, and the caller first receives false.
    	checkBox.setChecked(true);	
    	checkBox.setScaleX(0.8f);
    	checkBox.setScaleY(0.8f);
    	linearLayout.addView(checkBox);
    	
    	TextView readText=ViewUtil.getTextView(context, lang.readed(), "#000000", 15);
    	linearLayout.addView(readText);
    	
    	// A 10 second countdown; when it ends, the caller gets true only if the box is still
    	// checked at that moment.
    	TextView countDownText=crateCountDownTV(10, new CountFinishedListener() {
			
			@Override
			public void onCountFinish() {
				countFinished=true;
				listener.onStateChanged(readChecked&&countFinished);
			}
		});
    	linearLayout.addView(countDownText);
    	
    	return linearLayout;
    }
    
    /**
     * A vertical block with a 1 dp light-gray divider, margin dp below the top and 15 dp above a
     * centred red-toned message.
     */
    public LinearLayout createNoticeView(String msg,int margin){
    	LinearLayout linearLayout=new LinearLayout(context);
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
    	View view=new View(context);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    	lp.setMargins(0, dip2px(margin), 0, dip2px(15));
    	lp.height=dip2px(1);
    	view.setLayoutParams(lp);
    	view.setBackgroundColor(Color.LTGRAY);
    	linearLayout.addView(view);
    	
    	TextView textView=new TextView(context);
    	textView.setTextColor(Color.parseColor("#DC6D6D"));
    	textView.setText(msg);
    	textView.setGravity(Gravity.CENTER);
    	linearLayout.addView(textView);
    	
    	return linearLayout;
    }

    /**
     * Returns a GradientDrawable.
     * @param radius corner radius
     * @param storkeWidth border width
     * @param storkeColor border color
     * @param solidColor background color
     * @return
     */
    public static GradientDrawable getGradientDrawable(int radius, int storkeWidth, int storkeColor, int solidColor){
    	// Builds a rectangle filled with solidColor. A radius or stroke width of 0 or less is
    	// skipped, giving square corners or no border, and sizes are taken as raw pixels, so
    	// callers convert them with dip2px first.
    	GradientDrawable gd = new GradientDrawable();
        gd.setColor(solidColor);
        if(radius>0)
        	gd.setCornerRadius(radius);
        if(storkeWidth>0)
        	gd.setStroke(storkeWidth, storkeColor);
        return gd;
    }
    
    /**
     * Locks the button and counts down about 60 seconds in 100 ms ticks, showing whole seconds.
     * When the count hits zero or lock is cleared, it restores finalText and clickability.
     */
    public void refreshCode(final TextView codeBtn, final String finalText){
		lock = true;
		codeBtn.setClickable(false);
		Thread refreshThread = new Thread(){
			int time = 600;
			
			// Created while the Thread object is constructed, on the caller's thread, so
			// refreshCode must be called from a thread with a Looper for these updates to reach
			// the UI.
			Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==0){
						codeBtn.setText(finalText);
						codeBtn.setClickable(true);
						codeBtn.setEnabled(true);
						lock = false;
						return;
					}
					
					// The tick count becomes seconds by integer division, e.g. time 600 shows
					// "60s" and 595 shows "59s"; a what of 0 never reaches here because it is
					// taken as the finish signal.
					codeBtn.setText((msg.what/10)+"s");
				}
			};
					
			@Override
			public void run() {
				// Each pass sleeps 100 ms and then sends the current tick, until lock is cleared
				// or time drops below zero.
				while(true){
					// Clearing lock from outside sends the finish message and stops the loop on
					// its next pass.
					if(!lock){
						handler.sendEmptyMessage(0);
						break;
					}
					SystemClock.sleep(100);
					// Below zero the loop clears lock and ends; the earlier tick 0 has already
					// sent the finish message that restores the button.
					if(time<0){
						lock = false;
						break;
					}
					handler.sendEmptyMessage(time);
					
					time--;
				}
			}
		};
		
		refreshThread.start();
		
	}

    /**
     * Rounds to the nearest pixel, e.g. with density 1.5, 25 dp gives 37.5 plus 0.5, which becomes
     * 38 px.
     */
    public int dip2px(int dipValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }
    public Drawable CreatPressedSelector(Drawable normal, Drawable pressed) {

         StateListDrawable bg = new StateListDrawable();
         // The two states are exact opposites, so any state matches one entry: normal when not
         // pressed, pressed otherwise.
         bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
         bg.addState(new int[]{android.R.attr.state_pressed}, pressed);

        return bg;
    }
}
