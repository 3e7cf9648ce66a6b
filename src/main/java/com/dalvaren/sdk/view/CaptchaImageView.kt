/*
 * A custom ImageView whose code and seed change together in regenerate, which init calls once and
 * callers may call again. onDraw rebuilds the same Random from the stored seed. Colours, angles
 * and lines therefore come out identical on every redraw until the next regenerate.
 */
package com.dalvaren.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.random.Random

/**
 * Draws a random 4-character code with tilted coloured letters and noise lines. The look of one
 * code stays fixed until regenerate() draws a new one.
 */
class CaptchaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** The code currently drawn. */
    var code = ""
        private set
    private var seed = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true }

    init {
        regenerate()
    }

    fun regenerate() {
        // Letters and digits that are easy to tell apart (no 0/O, 1/I/l).
        code = (1..4).map { "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".random() }.joinToString("")
        seed = Random.nextLong()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val random = Random(seed)
        // Example: a width of 200 and four letters give a step of 40, so the letters centre at x =
        // 40, 80, 120 and 160.
        val step = width / (code.length + 1f)
        paint.textSize = height * 0.6f
        paint.textAlign = Paint.Align.CENTER
        // ascent is negative, so this moves the baseline down until the glyphs are centred
        // vertically on height / 2.
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2
        code.forEachIndexed { i, c ->
            paint.color = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160))
            // Each letter is rotated by -25..25 degrees about its own centre; save and restore
            // stop the rotations from adding up.
            canvas.save()
            canvas.rotate(random.nextInt(-25, 26).toFloat(), step * (i + 1), height / 2f)
            canvas.drawText(c.toString(), step * (i + 1), baseline, paint)
            canvas.restore()
        }
        paint.strokeWidth = 2f
        repeat(4) {
            paint.color = Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200))
            canvas.drawLine(random.nextFloat() * width, random.nextFloat() * height,
                random.nextFloat() * width, random.nextFloat() * height, paint)
        }
    }
}
