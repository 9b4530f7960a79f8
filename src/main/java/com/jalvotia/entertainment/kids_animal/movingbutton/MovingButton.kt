/*
 * A button that follows the finger within per-side limits and reports which side it has reached.
 * On each move the finger's offset from the down point sets the translation, clamped per side and
 * limited to the allowed axes. positionOf then maps that offset to a ButtonPosition, and report
 * passes on only changes. Up or cancel animates the button back and reports ORIGIN. All attributes
 * are read once in init. super.onTouchEvent still receives every event.
 */
package com.jalvotia.entertainment.kids_animal.movingbutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.movingbutton.enums.ButtonPosition
import com.jalvotia.entertainment.kids_animal.movingbutton.enums.MoveDirection
import com.jalvotia.entertainment.kids_animal.movingbutton.utils.AudioUtil
import kotlin.math.abs

/**
 * A button that can be dragged from its place, at most mb_movement_left/right/top/bottom pixels
 * (mb_movement for all), along the directions mb_move_direction allows. Past mb_offset_outer it
 * reports the side it reached (with a click sound at mb_event_volume); on release it springs back to
 * its origin and reports ORIGIN.
 */
class MovingButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    /**
     * action is the MotionEvent action that caused the change.
     */
    fun interface OnPositionChangedListener {
        fun onPositionChanged(action: Int, position: ButtonPosition)
    }

    /**
     * Per-side limits in pixels; left can also be changed later with setMovementLeft.
     */
    private var movementLeft: Int
    private var movementRight: Int
    private var movementTop: Int
    private var movementBottom: Int
    /**
     * Offset in pixels past which a side counts as reached.
     */
    private val offsetOuter: Int
    private val moveDirection: MoveDirection
    private val eventVolume: Int
    private var listener: OnPositionChangedListener? = null
    /**
     * Last reported position; report compares against it.
     */
    private var position = ButtonPosition.ORIGIN
    /**
     * Raw screen coordinates are used because view-relative ones would shift as the button's own
     * translation moves it.
     */
    private var downX = 0f
    private var downY = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MovingButton)
        // Each side defaults to mb_movement, and that defaults to 100 dp.
        val movement = array.getDimensionPixelSize(R.styleable.MovingButton_mb_movement,
            (100 * resources.displayMetrics.density).toInt())
        movementLeft = array.getDimensionPixelSize(R.styleable.MovingButton_mb_movement_left, movement)
        movementRight = array.getDimensionPixelSize(R.styleable.MovingButton_mb_movement_right, movement)
        movementTop = array.getDimensionPixelSize(R.styleable.MovingButton_mb_movement_top, movement)
        movementBottom = array.getDimensionPixelSize(R.styleable.MovingButton_mb_movement_bottom, movement)
        // Defaults to half of mb_movement, so 100 dp of movement reaches a side at 50 dp.
        offsetOuter = array.getDimensionPixelSize(R.styleable.MovingButton_mb_offset_outer, movement / 2)
        // The attribute's integer value is used as an index into MoveDirection, so its order must
        // match the attribute values.
        moveDirection = MoveDirection.values()[array.getInt(R.styleable.MovingButton_mb_move_direction, MoveDirection.HORIZONTAL.ordinal)]
        eventVolume = array.getInt(R.styleable.MovingButton_mb_event_volume, 50)
        array.recycle()
    }

    fun setMovementLeft(movementLeft: Int) {
        this.movementLeft = movementLeft
    }

    fun setOnPositionChangedListener(listener: OnPositionChangedListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // VERTICAL allows only y, HORIZONTAL only x, STILL neither; any other value allows
                // both axes.
                val horizontal = moveDirection != MoveDirection.VERTICAL && moveDirection != MoveDirection.STILL
                val vertical = moveDirection != MoveDirection.HORIZONTAL && moveDirection != MoveDirection.STILL
                // With movementLeft 200, a drag 350 px left stops at -200.
                translationX = if (horizontal) (event.rawX - downX).coerceIn(-movementLeft.toFloat(), movementRight.toFloat()) else 0f
                translationY = if (vertical) (event.rawY - downY).coerceIn(-movementTop.toFloat(), movementBottom.toFloat()) else 0f
                if (moveDirection == MoveDirection.HORIZONTAL_VERTICAL) {
                    // Only the larger axis is kept, so the button moves along one axis at a time;
                    // on a tie y is kept.
                    if (abs(translationX) > abs(translationY)) translationY = 0f else translationX = 0f
                }
                report(event.action, positionOf(translationX, translationY))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animate().translationX(0f).translationY(0f).setDuration(150).start()
                // ORIGIN is reported at once, not when the animation ends.
                report(event.action, ButtonPosition.ORIGIN)
            }
        }
        // super still receives every event, so the pressed state and click listeners keep working.
        return super.onTouchEvent(event)
    }

    /**
     * With offsetOuter 100, (150, -120) gives RIGHT_UP and (150, 40) gives RIGHT. An offset of
     * exactly 100 does not count as reaching a side.
     */
    private fun positionOf(x: Float, y: Float): ButtonPosition {
        val right = x > offsetOuter
        val left = x < -offsetOuter
        val down = y > offsetOuter
        val up = y < -offsetOuter
        return when {
            right && down -> ButtonPosition.RIGHT_DOWN
            left && down -> ButtonPosition.LEFT_DOWN
            left && up -> ButtonPosition.LEFT_UP
            right && up -> ButtonPosition.RIGHT_UP
            right -> ButtonPosition.RIGHT
            left -> ButtonPosition.LEFT
            down -> ButtonPosition.DOWN
            up -> ButtonPosition.UP
            else -> ButtonPosition.ORIGIN
        }
    }

    private fun report(action: Int, newPosition: ButtonPosition) {
        // Moves that stay in the same region send no callback and play no sound.
        if (newPosition == position) return
        position = newPosition
        // The sound plays only on reaching a side, not on returning to the origin.
        if (newPosition != ButtonPosition.ORIGIN) AudioUtil.playSoundEffect(context, eventVolume)
        listener?.onPositionChanged(action, newPosition)
    }
}
