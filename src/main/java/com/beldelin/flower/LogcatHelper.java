/*
 * Captures this process's logcat output into a timestamped text file under the app's external
 * files directory. getInstance builds one shared helper that creates the logcat folder and records
 * the process id. start() launches a LogDumper thread that runs the logcat command, keeps lines
 * carrying that pid or the LogUtils tag, and writes them to the file. stop() asks the thread to
 * end, and a later start() creates a fresh thread and a new file. The path chosen most recently is
 * exposed in log_file_path.
 */
package com.beldelin.flower;

import android.content.Context;
import android.os.Build;

import com.beldelin.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class LogcatHelper {

    /**
     * Static and set by init, so every dumper uses the folder from the last init call.
     */
    private static String PATH_LOGCAT;
    /**
     * Non-null while a capture has been started and not stopped; start() checks it so a second
     * thread is not launched.
     */
    private LogDumper mLogDumper = null;
    private int mPId;
      
    /**  
     * 初始化目录  
     * */  
    public void init(Context context) {
        PATH_LOGCAT = AppUtils.ExternalFilesDir(context) + File.separator + "logcat";
        File file = new File(PATH_LOGCAT);    //应用外部文件目录下的logcat文件夹
        LogUtils.log(PATH_LOGCAT);
        if (!file.exists()) {  //如果没有该文件，则新建  
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up later when the log file cannot be opened.
            file.mkdirs();  
        }  
    }  
      
    private static LogcatHelper INSTANCE = null;  
      
    private LogcatHelper(Context context) {  
        init(context);  
        mPId = android.os.Process.myPid(); //获取当前程序的 PID  
    }  
  
    public static LogcatHelper getInstance(Context context) {
        // The Context is used only on the first call; later calls return the existing helper
        // unchanged.
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    /**  
     * 开启Log日志捕捉线程
     * */  
    public void start() {
        if (mLogDumper == null) {
            //cmds为“logcat *:e *:i”，本进程的行由LogDumper按PID过滤
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
            mLogDumper.start();
        }
    }  
  
    /**  
     * 终止Log日志捕捉线程
     * */  
    public void stop( ) {
	    if (mLogDumper != null) {
	        // Only clears the flag. The thread ends after its current readLine returns, then
	        // cleans up on its own.
	        mLogDumper.stopLogs();
	        mLogDumper = null;
	    }
    }

    /**
     * Empty until the first LogDumper is built; each new dumper overwrites it.
     */
    public static String log_file_path = "";
    
    private class LogDumper extends Thread {  
      
        private Process logcatProc;  
        private BufferedReader mReader = null;  
        private volatile boolean mRunning = true;  
        String[] cmds = null;  
        private String mPID;  
        // The pid as its own field: "( 1234)" in the brief format, " 1234 " in threadtime.
        private Pattern mPidField;
        private FileOutputStream out = null;  
      
        /**  
         * 
         * @param pid 进程ID
         * @param dir 目录
         */  
        public LogDumper(String pid, String dir) {  
            mPID = pid;  
  
            try {
                // Produces a name like BRAND-MODEL-debug-PREFIX-yyyyMMdd-HH-mm-ss.txt. The -debug
                // part is present only when AppUtils.sdk_debug is true.
                log_file_path = dir + File.separator + String.format("%s-%s%s-%s-%s.txt", Build.BRAND, Build.MODEL,AppUtils.sdk_debug?"-debug":"", AppUtils.app_id_prefix, getFileName());
                // On failure out stays null, and run() still reads logcat but writes nothing.
                out = new FileOutputStream(new File(log_file_path));
            } catch (FileNotFoundException e) {
                LogUtils.log(e.toString());
            }  
  
            /** 
             *  
             * 日志等级：*:v , *:d , *:i , *:w , *:e , *:f , *:s 
             *  
             * 显示当前mPID程序的 E和I等级的日志. 
             *  
             * */  
            
            cmds = new String[]{"logcat", "*:e", "*:i"};
            // For pid 123 this matches "( 123)" or " 123 " but not " 1234 ", because the digits
            // must be followed by whitespace or a closing parenthesis.
            mPidField = Pattern.compile("[\\s(]" + mPID + "[\\s)]");

            LogUtils.log(String.join(" ", cmds));
        }  
  
        public void stopLogs() {  
            mRunning = false;  
        }  
      
        @Override  
        public void run() {  
            try
            {
                // Runs logcat as a child process; its standard output is read line by line below.
                logcatProc = Runtime.getRuntime().exec(cmds);  
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);  
                String line = null; 
                // mRunning is checked before each read, so a stop request is seen only once the
                // next line arrives or the stream ends.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (line.isEmpty()) 
                        continue;
                    // Keeps only lines that carry this pid or the LogUtils tag. Nothing is
                    // written if the file failed to open.
                    if (out != null && (mPidField.matcher(line).find() || line.contains(LogUtils.tag_name))) {
                        out.write((line + "\n").getBytes());
                    }  
                }
            }
            catch(IOException e)
            {
                // On a read or write error, a failure note is added to the file before cleanup.
                LogUtils.log("写入日志失败");
                if(out != null)
                {
                    try {
                        out.write("写入日志失败".getBytes());
                    }
                    catch (IOException e1)
                    {
                        LogUtils.log("写入失败");
                    }
                }
            }
            finally
            {
                if (logcatProc != null) {  
                    // destroy ends the logcat child so it does not keep running after this thread
                    // exits.
                    logcatProc.destroy();
                    logcatProc = null;  
                }
                if (mReader != null) {  
                    try {  
                        mReader.close();  
                        mReader = null;  
                    } catch (IOException e) {
                        LogUtils.log("关闭文件读取流失败");
                    }  
                }  
                
                // The stop marker is written last; the file is closed even if that write fails.
                if (out != null) {
                    try (FileOutputStream closing = out) {
                        LogUtils.log("停止记录log");
                        out.write("停止记录log".getBytes());
                    } catch (IOException e) {
                        LogUtils.log("关闭文件失败");
                    }
                    out = null;  
                }  
            }  
        }  
    }  

    public String getFileName() {
        // Uses the local time of the call, once per dumper, so file names differ down to the
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd-HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
