/*
 * Draws and drives a two-axis programme guide: a column of channel names on the left, a strip of
 * time labels on top, and one row of timed programme cells per channel, all painted directly in
 * onDraw with no child views. Channel rows arrive through submitData into an
 * AsyncPagingDataDiffer, and every row lookup reads from it by index. Time maps to x through
 * timeOrigin and millisPerPixel, which recalculateLayout sets from the measured width, so that
 * must run (onSizeChanged does it) before positions or key moves mean anything. Keys, taps and
 * flings change selectedChannelIndex, selectedProgramIndex and the scroll offset, and each move
 * ends by reporting the selection to the EPGClickListener and redrawing; animations started on the
 * Scroller advance only from inside onDraw.
 */
package com.welbera.epg

import kotlin.reflect.KProperty
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Scroller
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.paging.map
import callbacks.EpgUpdateCallback
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import state.EpgSavedState
import app.state2.formatDate
import app.state2.resolveThemeAttr
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.round
import kotlin.properties.Delegates

class EPGViewer(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    // region Colors and sizes
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var defaultBackground = 0

    // Spacing between elements
    private var rowPadding: Int = 0

    /**
     * Inset used around the catch-up badge and on both sides of programme titles; it is also part
     * of channelAreaWidth, so changing it moves the left edge that programme cells are clamped to.
     */
    private var channelTextPadding: Int = 0

    // Height of a channel row
    private var rowHeight: Int = 0

    // Width of the channel column
    private var channelColumnWidth: Int = 0

    private var channelBackground: Int = 0

    private var channelSelectedColor: Int = 0

    private var programBackground: Int = 0

    // Background for selected item
    var eventLayoutBackgroundSelected: Int = 0

    /**
     * Colour and size shared by channel names and programme titles; onDraw reapplies them to the
     * single shared paint before those text draws, because the header code sets the same paint to
     * the time label size.
     */
    var eventLayoutTextColor: Int = 0

    var eventLayoutTextSize: Int = 0

    // Size of the program times header
    private var headerHeight: Int = 0

    /**
     * Text size of the time labels and of the date in the header corner; the baseline of both sits
     * at the header's middle plus half this size.
     */
    private var timeTextSize: Int = 0

    // Size and color of the current time indicator
    private var nowIndicatorWidth: Int = 0

    private var nowIndicatorColor: Int = 0

    // Highlight color
    private var highlightColor: Int = 0
    // endregion

    // region Timing
    // Visible start time and end time of the program grid
    private var visibleStartTime = 0L

    /**
     * Recomputed from scrollX just before each use: key handling and scrollToCurrentTime measure
     * over programAreaWidth, while onDraw and onKeyLongPress measure over the whole view width, so
     * its value depends on which of them ran last.
     */
    private var visibleEndTime = 0L

    // Time range visible in the program area
    private var visibleDurationMillis = TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(30)

    /**
     * Epoch millisecond that maps to scroll offset 0; it stays 0 until recalculateLayout sets it
     * to the current time minus initialOffsetMillis, and it moves again on every later call.
     */
    private var timeOrigin = 0L

    // Time origin is 30 mins before the current time
    private val initialOffsetMillis = TimeUnit.MINUTES.toMillis(30)

    // Step between the time labels in the header (a half hour by default)
    private var timeStepMillis = TimeUnit.MINUTES.toMillis(30)

    // 24 hours
    private val oneDayMillis = TimeUnit.DAYS.toMillis(1)

    // Time width in milliseconds represented by one pixel
    private var millisPerPixel = 0L
    // endregion

    // region State
    private var maxScrollX = 0

    /**
     * Upper bound for scrollY, set in recalculateLayout to content height minus view height, or 0
     * when all rows fit; onScroll, onFling and scrollToCurrentTime clamp to it.
     */
    private var maxScrollY = 0

    // Stores the currently selected channel and program index
    @JvmField var selectedChannelIndex = 0

    /**
     * Index into the selected row's programme list, or -1 for none; it is the only selection value
     * saved and restored with the view state.
     */
    @JvmField var selectedProgramIndex = -1

    /**
     * Pattern handed to formatDate for each header label; setTimeFormat replaces it and redraws.
     */
    private var timeFormat = "HH:mm"

    /** The drawable resource drawn behind the grid (0: none). */
    var mainBackground = Color.WHITE
        set(value) {
            field = value
            // The value is passed on as a resource id, and only assignments reach this setter; the
            // initializer writes the backing field directly, so no background resource is applied
            // until the property is set.
            setBackgroundResource(value)
        }

    /** The selected programme's index in the selected channel's row (-1: none). */
    var selectedEventIndex: Int
        get() = selectedProgramIndex
        set(value) {
            selectedProgramIndex = value
        }

    /**
     * Receives the differ's list-change notifications; it is given this view when constructed.
     */
    private val updateCallback = EpgUpdateCallback(this)

    /** Where the paged programs' changes are reported, by the name the differ's provider reads it. */
    val programSource: androidx.recyclerview.widget.ListUpdateCallback
        get() = updateCallback

    /**
     * Replaced by each submitData call with that call's callback.
     */
    @JvmField var refreshCallback: () -> Any? = {}

    private val diffCallback = EpgDiffCallback()

    /**
     * Created on first access; it compares rows with diffCallback and reports inserted, removed
     * and changed rows to updateCallback. Every row lookup here goes through it, and getItem needs
     * an index in 0 until itemCount.
     */
    private val pagingDataDiffer by lazy { AsyncPagingDataDiffer<ChannelAndPrograms>(diffCallback, updateCallback) }

    // Scratch rect for the cells being drawn
    private val cellRect = Rect()

    /**
     * Clip rectangle for one row's programme strip, then for the header's time strip.
     */
    private val programClipRect = Rect()

    // Text bounds and column bounds
    private val textBoundsRect = Rect()
    // endregion

    private val gestureDetector: GestureDetector

    /**
     * Holds both animated moves and zero-duration jumps; neither reaches the view until onDraw
     * calls computeScrollOffset and scrollTo.
     */
    private val scroller: Scroller

    /**
     * Receives every channel click, programme click and selection report; while it is null, both
     * tap handlers return before changing anything.
     */
    private var clickListener: EPGClickListener? = null

    /**
     * Drawable resource id for the archive badge; changing it drops the cached drawable so the
     * next draw loads the new one.
     */
    var catchupIndicator: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        if (oldValue != newValue) catchupIcon = null
    }

    private var catchupIcon: Drawable? = null

    /**
     * Set once a long Enter or Centre press has been reported as a programme click, so the
     * matching key release does not also fire a channel click.
     */
    private var longPressHandled = false

    /**
     * Set to true on every focus gain; nothing in this class sets it back to false.
     */
    var justGotFocus = false

    init {
        // ViewGroup skips onDraw unless this flag is cleared, and every pixel of the guide is
        // drawn there.
        setWillNotDraw(false)

        paint.strokeWidth = 0.5f

        // Touch input goes through GestureListener, which scrolls, flings and maps taps to rows
        // and programmes.
        gestureDetector = GestureDetector(context, GestureListener())

        scroller = Scroller(context)
        // Friction shapes only fling deceleration; scrollToSelection later switches it between
        // this value and 0.
        scroller.setFriction(0.2f)

        // Initialize defaults (using resources)
        defaultBackground = ContextCompat.getColor(context, R.color.epgDefaultBackground)

        rowPadding = resources.getDimensionPixelSize(R.dimen.epgRowPadding)

        channelTextPadding = resources.getDimensionPixelSize(R.dimen.epgChannelTextPadding)

        rowHeight = resources.getDimensionPixelSize(R.dimen.epgRowHeight)

        channelColumnWidth = resources.getDimensionPixelSize(R.dimen.epgChannelColumnWidth)

        channelBackground = context.resolveThemeAttr(R.attr.colorOnSurface)

        channelSelectedColor = 0

        programBackground = context.resolveThemeAttr(R.attr.colorOnSurface)

        eventLayoutBackgroundSelected = context.resolveThemeAttr(R.attr.colorOnSurface)

        eventLayoutTextColor = Color.parseColor("#ffd6d6d6")

        eventLayoutTextSize = resources.getDimensionPixelSize(R.dimen.epgEventLayoutTextSize)

        headerHeight = resources.getDimensionPixelSize(R.dimen.epgHeaderHeight)

        timeTextSize = resources.getDimensionPixelSize(R.dimen.epgTimeTextSize)

        nowIndicatorWidth = resources.getDimensionPixelSize(R.dimen.epgNowIndicatorWidth)

        nowIndicatorColor = context.resolveThemeAttr(R.attr.colorSecondary)

        highlightColor = Color.BLUE

        val iconSize = resources.getDimensionPixelSize(R.dimen.epgDefaultIconSize)

        val borderWidth = resources.getDimensionPixelSize(R.dimen.epgDefaultBorderWidth)

        highlightColor = 0

        // Visible time range 1.5 hours
        visibleDurationMillis = TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(30)

        // Time step is 30 mins
        timeStepMillis = TimeUnit.MINUTES.toMillis(30)

        initScreenSize(null)

        val options = BitmapFactory.Options().apply {
            outWidth = iconSize
            outHeight = iconSize
        }

        // Attributes from the layout XML, recycled in finally even when a lookup throws. The
        // hour-span and label-step attributes default to 2 h and 30 min, replacing the 1.5 h set
        // above; an attribute of 3 gives 10,800,000 ms.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EPGViewer, 0, 0)
        try {
            // Default background
            defaultBackground = a.getColor(R.styleable.EPGViewer_defaultBackground, defaultBackground)

            // Empty space between programs
            rowPadding = a.getDimensionPixelSize(R.styleable.EPGViewer_rowPadding, resources.getDimensionPixelSize(R.dimen.epgRowPadding))

            // Padding inside the channel and program cells
            channelTextPadding = a.getDimensionPixelSize(R.styleable.EPGViewer_channelTextPadding, resources.getDimensionPixelSize(R.dimen.epgChannelTextPadding))

            // Height of a channel row
            rowHeight = a.getDimensionPixelSize(R.styleable.EPGViewer_rowHeight, resources.getDimensionPixelSize(R.dimen.epgRowHeight))

            // Width of the channel column
            channelColumnWidth = a.getDimensionPixelSize(R.styleable.EPGViewer_channelColumnWidth, resources.getDimensionPixelSize(R.dimen.epgChannelColumnWidth))

            // These colours fall back to the theme values resolved above when the attribute is
            // absent.
            channelBackground = a.getColor(R.styleable.EPGViewer_channelBackground, channelBackground)

            channelSelectedColor = a.getColor(R.styleable.EPGViewer_channelSelectedColor, channelSelectedColor)

            programBackground = a.getColor(R.styleable.EPGViewer_programBackground, programBackground)

            // Background for selected item
            eventLayoutBackgroundSelected = a.getColor(R.styleable.EPGViewer_programBackgroundSelected, eventLayoutBackgroundSelected)

            // Text color in the event frame
            eventLayoutTextColor = a.getColor(R.styleable.EPGViewer_programTextColor, eventLayoutTextColor)

            // Text size in the event frame
            eventLayoutTextSize = a.getDimensionPixelSize(R.styleable.EPGViewer_programTextSize, resources.getDimensionPixelSize(R.dimen.epgEventLayoutTextSize))

            // Height of the program time header
            headerHeight = a.getDimensionPixelSize(R.styleable.EPGViewer_headerHeight, resources.getDimensionPixelSize(R.dimen.epgHeaderHeight))

            // Text size of the time header
            timeTextSize = a.getDimensionPixelSize(R.styleable.EPGViewer_headerTextSize, resources.getDimensionPixelSize(R.dimen.epgTimeTextSize))

            // Current time indicator width
            nowIndicatorWidth = a.getDimensionPixelSize(R.styleable.EPGViewer_nowIndicatorWidth, resources.getDimensionPixelSize(R.dimen.epgNowIndicatorWidth))

            // Current time indicator color
            nowIndicatorColor = a.getColor(R.styleable.EPGViewer_nowIndicatorColor, nowIndicatorColor)

            // Highlighted Color
            highlightColor = a.getColor(R.styleable.EPGViewer_highlightedColor, highlightColor)

            // Initial visible time range in hours (default 2)
            visibleDurationMillis = TimeUnit.HOURS.toMillis(a.getInt(R.styleable.EPGViewer_visibleDurationHours, 2).toLong())

            // Step between the time labels in the header (minutes)
            timeStepMillis = TimeUnit.MINUTES.toMillis(a.getInt(R.styleable.EPGViewer_timeStepMinutes, 30).toLong())

            initScreenSize(null)
        } catch (e: Exception) {
            // Any failure while reading attributes is printed and the values assigned so far are
            // kept, so the view still builds with partial styling.
            e.printStackTrace()
        } finally {
            a.recycle()
        }
    }

    /**
     * Left edge, in content x relative to scrollX, that programme cells are clamped to: a 300 px
     * column, 10 px text padding and 20 px row padding give 330.
     */
    private val channelAreaWidth: Int
        get() = channelColumnWidth + channelTextPadding + rowPadding

    /**
     * Null when the selected index is outside the loaded rows, which keeps getItem from being
     * asked for an index it would reject.
     */
    private val currentChannel: ChannelAndPrograms?
        get() = if (selectedChannelIndex >= 0 && selectedChannelIndex < pagingDataDiffer.itemCount) {
            pagingDataDiffer.getItem(selectedChannelIndex)
        } else null

    /**
     * Null when no programme is selected, the index is past the row's list, or the row is
     * unavailable.
     */
    private val currentEvent: Program?
        get() = currentChannel?.programs?.getOrNull(selectedProgramIndex)

    /**
     * Topmost row that can intersect the view. With rowHeight 80, rowPadding 20, headerHeight 60
     * and scrollY 500: (500 - 20 - 60) / 100 = 4. Negative results become 0.
     */
    private val firstVisibleChannelPosition: Int
        get() {
            val scrollY = scrollY
            val top = headerHeight
            val result = (scrollY - rowPadding - top) / (rowHeight + rowPadding)
            return if (result < 0) 0 else result
        }

    /**
     * Bottom row to draw, capped at the last loaded row and then extended by one while rows
     * remain. With height 1000, scrollY 500, headerHeight 60, rowPadding 20, rowHeight 80 and 50
     * rows: (1500 + 60 - 20) / 100 = 15, and since 1500 > 80 * 15 it becomes 16. With no rows it
     * is -1, so loops starting at firstVisibleChannelPosition run zero times.
     */
    private val lastVisibleChannelPosition: Int
        get() {
            val scrollY = scrollY
            val itemCount = pagingDataDiffer.itemCount
            val screenBottom = height + scrollY
            val yOffset = screenBottom + headerHeight
            var position = (yOffset - rowPadding) / (rowPadding + rowHeight)
            if (position > itemCount - 1) position = itemCount - 1

            if (screenBottom > rowHeight * position && position < itemCount - 1) {
                position += 1
            }
            return position
        }

    private val loadThreshold: Int
        get() = (maxScrollY - measuredHeight * 2)

    /**
     * Width to the right of channelAreaWidth; key handling uses it to find the visible end time.
     */
    private val programAreaWidth: Int
        get() = width - channelAreaWidth

    // Position of the time half a visible range before now
    private val xPositionStart: Int
        get() = timeToPosition(System.currentTimeMillis() - visibleDurationMillis / 2)

    /**
     * Moves only the top edge down to just under the header in scrolled coordinates, so a row
     * partly under the pinned header is drawn from the header down; the bottom is untouched, so a
     * row hidden entirely under it ends with zero or negative height and fails onDraw's
     * text-height checks whenever the text has height.
     */
    fun clampTopToHeader(rectangle: Rect) {
        if (rectangle.top < scrollY + headerHeight) {
            rectangle.top = (scrollY + headerHeight)
        }
    }

    /**
     * Returns the first program whose start and stop both bracket the time, inclusively. At a
     * shared boundary the earlier program wins. When no program covers the time, or the row is not
     * loaded, the result is -1.
     */
    fun findProgramIndex(channelNum: Int, time: Long): Int {
        // The row index must lie within 0 until itemCount, since getItem rejects others; a
        // placeholder row comes back null and the result is -1.
        val programs = pagingDataDiffer.getItem(channelNum)?.programs
        if (programs != null) {
            for (index in 0 until programs.size) {
                val program = programs.getOrNull(index)
                if (program != null && program.startTimestamp <= time && program.stopTimestamp >= time) {
                    return index
                }
            }
        }
        return -1
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // Reports every generic motion event, such as wheel or joystick movement, as unhandled
        // without passing it to this view or its listeners.
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        // Only key presses move the selection; releases skip straight to the Enter and Centre
        // handling below.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Update visible time range, varies when scrolled
            visibleStartTime = positionToTime(scrollX)
            // The visible end is measured over the programme area only, so the arrow rules below
            // compare against the part right of the channel column.
            visibleEndTime = positionToTime(scrollX + programAreaWidth)
            val startTime = visibleStartTime
            val keyCode = event.keyCode
            // Back is consumed only when now is off screen: it then scrolls to now and selects the
            // programme airing in the selected row. With now already visible it stays unhandled
            // and reaches the superclass dispatch below.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val now = System.currentTimeMillis()
                if (startTime <= now && now < visibleEndTime) {
                    handled = false
                } else {
                    scrollToCurrentTime()
                    selectEventAtNow()
                    handled = true
                }
            } else when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Thirty minutes in pixels: at 4500 ms per pixel, 1,800,000 / 4500 = 400.
                    val left =
                        round(TimeUnit.MINUTES.toMillis(30).toFloat() / millisPerPixel.toFloat()).toInt()
                    // More than 30 minutes from the left edge, the scroll keeps the selection;
                    // otherwise the previous programme is selected instead. With no selection the
                    // start reads as 0, which is always before the visible start, so the view
                    // scrolls.
                    if (scrollX - left > 0) {
                        // if the current event starts more than 30 minutes before the visible range => scroll
                        val cStart = currentEvent?.startTimestamp?.plus(TimeUnit.MINUTES.toMillis(30)) ?: 0L
                        if (cStart < visibleStartTime) {
                            visibleStartTime = positionToTime(scrollX)
                            visibleEndTime = positionToTime(scrollX + programAreaWidth)
                            val timePxX =
                                round(-TimeUnit.MINUTES.toMillis(30).toFloat() / millisPerPixel.toFloat()).toInt()
                            var destX = timePxX
                            // Every horizontal move here clamps its delta so scrollX plus delta
                            // stays within 0..maxScrollX; at scrollX 250 a -400 px step becomes
                            // -250.
                            if (scrollX + timePxX < 0) {
                                destX = 0 - scrollX
                            }

                            if (scrollX + destX > maxScrollX) {
                                destX = maxScrollX - scrollX
                            }
                            // A 200 ms animation, applied frame by frame from onDraw.
                            scroller.startScroll(scrollX, scrollY, destX, 0, 200)
                            handled = true
                        } else {
                            handled = moveToPreviousEvent()
                        }
                    } else {
                        // Near the left edge the selection steps back only if the current
                        // programme starts after the visible start; otherwise the key is left
                        // unhandled for the superclass.
                        handled = if ((currentEvent?.startTimestamp ?: 0L) > visibleStartTime) {
                            moveToPreviousEvent()
                        } else {
                            false
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // With no selection the end reads as 0, so the key takes the select-next
                    // branch.
                    val cEnd = currentEvent?.stopTimestamp ?: 0L
                    // While the selected programme runs past the right edge, Right scrolls forward
                    // 30 minutes and keeps the selection.
                    if (cEnd > visibleEndTime) {
                        visibleStartTime = positionToTime(scrollX)
                        visibleEndTime = positionToTime(scrollX + programAreaWidth)
                        val timePxX =
                            round(TimeUnit.MINUTES.toMillis(30).toFloat() / millisPerPixel.toFloat()).toInt()
                        var destX = timePxX
                        if (scrollX + timePxX < 0) {
                            destX = 0 - scrollX
                        }

                        if (scrollX + destX > maxScrollX) {
                            destX = maxScrollX - scrollX
                        }

                        scroller.startScroll(scrollX, scrollY, destX, 0, 200)
                        handled = true
                    } else {
                        // if right is visible => move to next
                        visibleStartTime = positionToTime(scrollX)
                        visibleEndTime = positionToTime(scrollX + programAreaWidth)
                        // The also block advances selectedProgramIndex in place and steps it back
                        // if it passed the last programme, so the last one stays selected;
                        // nextIndex is then that index, or -1 when the row is unavailable. From -1
                        // it moves to 0, unless the list is empty.
                        val nextIndex =
                            if (currentChannel?.programs?.also { programs ->
                                    selectedProgramIndex++
                                    if (selectedProgramIndex >= programs.size) selectedProgramIndex--
                                } != null
                            ) {
                                selectedProgramIndex
                            } else -1
                        if (nextIndex != -1) {
                            selectedProgramIndex = nextIndex

                            // Calculate time difference in pixels
                            val timeDifference =
                                (currentEvent?.startTimestamp ?: 0L) - visibleStartTime
                            // Scrolls so the new programme's start becomes the visible start time;
                            // at 4500 ms per pixel a programme starting 45 minutes after it gives
                            // 2,700,000 / 4500 = 600 px.
                            val timePxX =
                                round(timeDifference.toFloat() / millisPerPixel.toFloat()).toInt()
                            var destX = timePxX
                            if (scrollX + timePxX < 0) {
                                destX = 0 - scrollX
                            }

                            if (scrollX + destX > maxScrollX) {
                                destX = maxScrollX - scrollX
                            }
                            scroller.startScroll(scrollX, scrollY, destX, 0, 200)
                        }
                        // Right is always consumed once it reaches this branch, even when the row
                        // is unavailable and nothing moved.
                        handled = true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up and Down change rows without starting playback and are always consumed,
                    // even at the first or last row.
                    moveUp(false)
                    handled = true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    moveDown(false)
                    handled = true
                }
                else -> handled = false
            }

            // Runs after every key press, handled or not, so the listener hears about the
            // selection even when it did not change.
            notifySelectionChanged()
            invalidateAndRelayout()
        }
        if (!handled) {
            // Enter and Centre never move the selection: release fires a channel click, while the
            // long-press repeat of the press fires a programme click and sets longPressHandled so
            // the next release is swallowed once.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (longPressHandled) longPressHandled = false
                    else clickListener?.onChannelClick(currentChannel?.channel)
                } else if (event.isLongPress) {
                    longPressHandled = true
                    clickListener?.onEventClick(currentChannel?.channel, currentEvent)
                }
                // Enter and Centre count as handled on both press and release, so the superclass
                // never sees them.
                handled = true
            }
            // All other unhandled keys, including presses the arrow rules declined, go to the
            // normal ViewGroup dispatch.
            if (!handled) return super.dispatchKeyEvent(event)
        }
        return true
    }

    /**
     * Paints in order: channel names with selection tint and archive badges, each row's programme
     * cells clipped right of the channel column, the time labels, the date in the top-left corner
     * and the now bar; later layers cover earlier ones where they overlap. It ends by stepping any
     * running scroll animation.
     */
    override fun onDraw(canvas: Canvas) {
        // Update visible time range, varies when scrolled
        if (pagingDataDiffer.itemCount > 0) {
            visibleStartTime = positionToTime(scrollX)
            // Unlike key handling, the visible end here is measured over the full view width.
            visibleEndTime = positionToTime(scrollX + width)

            // dst receives measured text bounds; both rectangles are set below with Kotlin's
            // indexed assignment, where r[a, b, c] = d calls Rect.set(a, b, c, d).
            val dst = textBoundsRect

            // Program grid area visible part
            cellRect[scrollX, scrollY, scrollX + width] = scrollY + height

            // Draw channel column values (with clipping)
            dst[scrollX, scrollY, cellRect.left + channelColumnWidth] =
                scrollY + height
            clampTopToHeader(dst)
            for (channelNum in firstVisibleChannelPosition..lastVisibleChannelPosition) {
                val channelAndPrograms = pagingDataDiffer.getItem(channelNum)

                // Rows not loaded yet draw with an empty name.
                val channelNumber = channelAndPrograms?.channel?.name ?: ""
                cellRect.left = scrollX
                cellRect.top = (channelRowTop(channelNum))
                // The row rectangle spans the channel column and the programme area so the
                // selection tint crosses the whole row.
                cellRect.right = cellRect.left + channelColumnWidth + programAreaWidth
                cellRect.bottom = cellRect.top + rowHeight
                clampTopToHeader(cellRect)
                // The name is measured only to test whether the clamped row is tall enough to show
                // it; rows squeezed under the header draw nothing.
                paint.getTextBounds(
                    channelNumber,
                    0,
                    channelAndPrograms?.channel?.name?.length ?: 0,
                    dst
                )

                if (cellRect.height() >= dst.height()) {
                    if (selectedChannelIndex == channelNum) {
                        // Draw background for the selected channel
                        paint.color = ColorUtils.setAlphaComponent(eventLayoutBackgroundSelected, 63)
                        canvas.drawRect(cellRect, paint)
                    }

                    // Draw separator line for this channel
                    cellRect.left = scrollX
                    cellRect.top = channelRowTop(channelNum)
                    cellRect.right = cellRect.left + channelColumnWidth
                    cellRect.bottom = cellRect.top + rowHeight
                    clampTopToHeader(cellRect)
                    paint.color = Color.LTGRAY
                    paint.style = Paint.Style.FILL
                    canvas.drawLine(
                        cellRect.left.toFloat(),
                        cellRect.bottom.toFloat(),
                        cellRect.right.toFloat(),
                        cellRect.bottom.toFloat(),
                        paint
                    )

                    // Names start 16 px in from the column's left edge.
                    cellRect.left += 16
                    paint.color = eventLayoutTextColor
                    paint.textSize = eventLayoutTextSize.toFloat()
                    paint.getTextBounds(
                        channelNumber,
                        0,
                        channelAndPrograms?.channel?.name?.length ?: 0,
                        dst
                    )

                    if (cellRect.height() >= dst.height()) {
                        // Baseline at the row's middle plus half the text height: a row from 380
                        // to 460 with 24 px text gives 380 + 40 + 12 = 432.
                        cellRect.top =
                            cellRect.top + (cellRect.bottom - cellRect.top) / 2 + dst.height() / 2
                        // breakText counts how many leading characters fit the remaining width, so
                        // long names are cut rather than wrapped.
                        val c =
                            channelNumber.substring(
                                0,
                                paint.breakText(
                                    channelNumber,
                                    true,
                                    (cellRect.right - cellRect.left).toFloat(),
                                    null
                                )
                            )
                        canvas.drawText(
                            c,
                            cellRect.left.toFloat(),
                            cellRect.top.toFloat(),
                            paint
                        )

                        // Archive channels get a square badge at the right of the name cell: with
                        // rowHeight 80 and channelTextPadding 10 it is 60 px, starting 10 px below
                        // the row top and ending 10 px left of the column edge.
                        if (channelAndPrograms?.channel?.tvArchive == 1) {
                            val iconSize = rowHeight - channelTextPadding * 2
                            cellRect.right =
                                scrollX + (channelColumnWidth) - channelTextPadding
                            cellRect.top =
                                channelRowTop(channelNum) + channelTextPadding
                            cellRect.bottom = cellRect.top + iconSize
                            cellRect.left = cellRect.right - iconSize

                            clampTopToHeader(cellRect)
                            // catchupIndicator must name a drawable by the time an archive row is
                            // drawn, since resolving the default -1 throws
                            // Resources.NotFoundException.
                            val icon = catchupIconOrLoad()
                            icon?.bounds = cellRect
                            icon?.draw(canvas)
                        }

                    }
                }
            }

            // Draw event gridlines (with clipping)
            for (channel_num in firstVisibleChannelPosition..lastVisibleChannelPosition) {
                // Each row is clipped to its own strip right of the channel column, so cells
                // starting before the visible time cannot paint over names or neighbouring rows.
                programClipRect.left = scrollX + channelColumnWidth + rowPadding
                programClipRect.top = channelRowTop(channel_num)
                programClipRect.right = scrollX + width
                programClipRect.bottom = programClipRect.top + rowHeight
                clampTopToHeader(cellRect)
                // save and restore pair up per row so each clip applies to that row only.
                canvas.save()
                canvas.clipRect(programClipRect)
                var isEventVisible = false
                val programs = pagingDataDiffer.getItem(channel_num)?.programs
                if (programs != null && programs.size > 0) {
                    for (program_num in programs.indices) {
                        // For current channel_num create positions
                        val event = programs.getOrNull(program_num)

                        // Don't try to draw anything if none
                        if (event == null) {
                            continue
                        }
                        val oStart = event.startTimestamp
                        val oEnd = event.stopTimestamp
                        // A programme is drawn if it starts inside the visible span, ends inside
                        // it, or covers all of it.
                        if ((oStart <= visibleEndTime && visibleStartTime <= oStart)
                            || oEnd <= visibleEndTime && visibleStartTime <= oEnd
                            || oStart <= visibleStartTime && oEnd >= visibleEndTime
                        ) {
                            isEventVisible = true
                            val channelAndPrograms =
                                pagingDataDiffer.getItem(channel_num)
                            if (channelAndPrograms != null) {
                                val programInfo =
                                    channelAndPrograms.programs.getOrNull(
                                        program_num
                                    )
                                if (programInfo != null) {
                                    val name = programInfo.title
                                    paint.getTextBounds(
                                        programInfo.title,
                                        0,
                                        programInfo.title?.length ?: 0,
                                        dst
                                    )
                                    val start = programInfo.startTimestamp
                                    val end = programInfo.stopTimestamp

                                    // Cell edges come straight from timeToPosition; the right edge
                                    // is pulled in by rowPadding to leave a gap before the next
                                    // programme.
                                    cellRect.left = timeToPosition(start)
                                    cellRect.top = channelRowTop(channel_num)
                                    cellRect.right =
                                        timeToPosition(end) - rowPadding
                                    cellRect.bottom = cellRect.top + rowHeight
                                    val channelPos = selectedChannelIndex
                                    // Only the selected programme in the selected row gets a
                                    // filled background; every other cell is filled transparent,
                                    // leaving just its lines.
                                    if (channel_num == channelPos) {
                                        if (selectedProgramIndex != -1 && program_num == selectedProgramIndex) {
                                            paint.color = eventLayoutBackgroundSelected
                                        } else {
                                            paint.color = Color.TRANSPARENT
                                        }
                                    } else {
                                        paint.color = Color.TRANSPARENT
                                    }

                                    // A cell that began before the visible area is cut at
                                    // channelAreaWidth so its title starts at the visible edge.
                                    if (cellRect.left < scrollX + channelAreaWidth) {
                                        cellRect.left = scrollX + channelAreaWidth
                                    }
                                    clampTopToHeader(cellRect)
                                    // A cell squeezed under the header below the title's height is
                                    // skipped entirely.
                                    if (dst.height() <= cellRect.height()) {
                                        canvas.drawRect(cellRect, paint)
                                        paint.color = Color.LTGRAY
                                        paint.style = Paint.Style.FILL
                                        // Each cell shows a light grey left border and bottom
                                        // border.
                                        canvas.drawLine(
                                            cellRect.left.toFloat(),
                                            cellRect.top.toFloat(),
                                            cellRect.left.toFloat(),
                                            cellRect.bottom.toFloat(),
                                            paint
                                        )
                                        canvas.drawLine(
                                            cellRect.left.toFloat(),
                                            cellRect.bottom.toFloat(),
                                            cellRect.right.toFloat(),
                                            cellRect.bottom.toFloat(),
                                            paint
                                        )
                                        // Titles are inset by channelTextPadding plus 16 px on the
                                        // left and channelTextPadding on the right before
                                        // truncation.
                                        cellRect.left =
                                            cellRect.left + channelTextPadding + 16
                                        cellRect.right = cellRect.right - channelTextPadding
                                        paint.color = eventLayoutTextColor
                                        paint.textSize = eventLayoutTextSize.toFloat()
                                        paint.getTextBounds(
                                            programInfo.title, 0, programInfo.title?.length ?: 0, dst
                                        )
                                        cellRect.top =
                                            cellRect.top + (cellRect.bottom - cellRect.top) / 2 + dst.height() / 2

                                        // A programme without a title draws an empty string.
                                        val c =
                                            if (name != null) name.substring(
                                                0,
                                                paint.breakText(
                                                    name,
                                                    true,
                                                    (cellRect.right - cellRect.left).toFloat(),
                                                    null
                                                )
                                            ) else ""
                                        canvas.drawText(
                                            c,
                                            cellRect.left.toFloat(),
                                            cellRect.top.toFloat(),
                                            paint
                                        )
                                    }
                                }
                            }
                        } else {
                            // The loop stops at the first off-screen programme after a visible
                            // one; this holds only when each row's list is in time order, so
                            // everything after it is off screen too.
                            if (isEventVisible) {
                                break
                            }
                        }
                    }
                }

                canvas.restore()
            }

            // Draw time header over channel logos
            cellRect.left = scrollX
            cellRect.top = scrollY
            cellRect.right = cellRect.left + width
            cellRect.bottom = cellRect.top + headerHeight
            paint.style = Paint.Style.FILL

            // The time strip starts after the channel column and is clipped there, so labels
            // scrolling left stop at the corner cell.
            cellRect.left = scrollX + channelColumnWidth + rowPadding
            cellRect.top = scrollY
            cellRect.right = cellRect.left + width
            cellRect.bottom = cellRect.top + headerHeight
            programClipRect.left = scrollX + channelColumnWidth + rowPadding
            programClipRect.top = scrollY
            programClipRect.right = scrollX + width
            programClipRect.bottom = programClipRect.top + headerHeight
            canvas.save()
            canvas.clipRect(programClipRect)
            canvas.drawLine(
                cellRect.left.toFloat(), cellRect.bottom.toFloat(),
                cellRect.right.toFloat(), cellRect.bottom.toFloat(), paint
            )
            paint.color = eventLayoutTextColor
            paint.textSize = timeTextSize.toFloat()
            // One label per step across the visible span: 2 h with a 30 min step gives four
            // labels, i from 0 to 3.
            for (i in 0 until visibleDurationMillis / timeStepMillis) {
                // Rounds each slot to the nearest multiple of the step counted from the epoch:
                // with a 30 min step and a visible start of 14:07, (14:07 + 15 min) floors to
                // 14:00 and (14:37 + 15 min) to 14:30.
                val roundedTime =
                    (((visibleStartTime + i * timeStepMillis) + timeStepMillis / 2) / timeStepMillis) * timeStepMillis
                val c = formatDate(roundedTime, timeFormat)
                // Each label's left edge sits at its time's x position, and its baseline at the
                // strip's middle plus half the time text size.
                canvas.drawText(
                    c,
                    timeToPosition(roundedTime).toFloat(),
                    (cellRect.top + (cellRect.bottom - cellRect.top) / 2 + timeTextSize / 2).toFloat(),
                    paint
                )
            }
            canvas.restore()

            // The top-left corner cell, left of the time strip, shows the day of the visible
            // start.
            cellRect.left = scrollX
            cellRect.top = scrollY
            cellRect.right = cellRect.left + channelColumnWidth
            cellRect.bottom = cellRect.top + headerHeight
            paint.style = Paint.Style.FILL
            canvas.drawLine(
                cellRect.left.toFloat(), cellRect.bottom.toFloat(),
                cellRect.right.toFloat(), cellRect.bottom.toFloat(), paint
            )
            paint.color = eventLayoutTextColor
            paint.textSize = timeTextSize.toFloat()
            // Centre alignment is set for the date alone and reset straight after, since every
            // other text draw positions by its left edge.
            paint.textAlign = Paint.Align.CENTER
            // Joda's LocalDate built from epoch millis uses the default time zone; the label is
            // the short weekday name, then day and month joined by a slash without leading zeros.
            val d = LocalDate(visibleStartTime)
            val c =
                d.dayOfWeek().asShortText + " " + d.dayOfMonth + "/" + d.monthOfYear
            canvas.drawText(
                c,
                (cellRect.left + (cellRect.right - cellRect.left) / 2).toFloat(),
                (cellRect.top + (cellRect.bottom - cellRect.top) / 2 + timeTextSize / 2).toFloat(),
                paint
            )
            paint.textAlign = Paint.Align.LEFT

            val now = System.currentTimeMillis()
            // The now bar is drawn only while now lies in the visible span; it starts under the
            // header and is nowIndicatorWidth wide.
            if (visibleStartTime <= now && now < visibleEndTime) {
                cellRect.left = timeToPosition(now)
                cellRect.top = scrollY + headerHeight
                cellRect.right = cellRect.left + nowIndicatorWidth
                cellRect.bottom = cellRect.top + height
                paint.color = nowIndicatorColor
                canvas.drawRect(cellRect, paint)
            }

            // computeScrollOffset advances the Scroller to the current time and scrollTo
            // invalidates the view when the offset changes, so the next frame returns here until
            // the animation ends. A zero-duration startScroll lands in one step on the next frame.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.currX, scroller.currY)
            }
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // On every focus gain the programme airing now in the selected row is selected and the
            // row scrolled into view.
            justGotFocus = true
            selectEventAtNow()
        }
    }

    /**
     * Reports a programme click for a long Enter or Centre press and consumes every long press,
     * whatever the key.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        visibleStartTime = positionToTime(scrollX)
        visibleEndTime = positionToTime(scrollX + width)
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER) {
            clickListener?.onEventClick(currentChannel?.channel, currentEvent)
        }
        invalidateAndRelayout()
        return true
    }

    /**
     * ViewGroup requires this override; the guide draws everything itself and places no children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    /**
     * Only the programme index is restored; the selected row is not part of the saved state.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is EpgSavedState) {
            super.onRestoreInstanceState(state)
        } else {
            super.onRestoreInstanceState(state.superState)

            selectedProgramIndex = state.programIndex
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // The !! requires the superclass to return a state object.
        val parcelable = EpgSavedState(super.onSaveInstanceState()!!)
        parcelable.programIndex = selectedProgramIndex
        return parcelable
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the time scale from the new width while keeping the current programme
        // selection.
        recalculateLayout(selectedProgramIndex)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // All touch handling goes through the gesture detector; for a down event its result is
        // GestureListener.onDown's true, so the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Moves to the next row, looking up the time at the middle of the visible part of the current
     * programme: with a visible span of 14:00–16:00 and a programme from 13:00 to 14:30 it looks
     * up 14:15. On the last row, or with no programme selected, nothing changes; a row with
     * nothing at that time is entered with no selection.
     */
    fun moveDown(select: Boolean) {
        val moved = if (selectedChannelIndex + 1 >= pagingDataDiffer.itemCount) {
            Pair(selectedChannelIndex, selectedProgramIndex)
        } else {
            val program = currentEvent

            if (program == null) {
                Pair(selectedChannelIndex, selectedProgramIndex)
            } else {
                val start = visibleStartTime.coerceAtLeast(program.startTimestamp)
                val end = visibleEndTime.coerceAtMost(program.stopTimestamp)
                val index = findProgramIndex(selectedChannelIndex + 1, (start + end) / 2)
                if (index != -1) Pair(selectedChannelIndex + 1, index)
                else Pair(selectedChannelIndex + 1, -1)
            }
        }

        selectedChannelIndex = moved.first
        selectedProgramIndex = moved.second
        // Mode 3 turns touch placement off, so the selected row is scrolled to sit just under the
        // header.
        EPGViewer.scrollToSelection(this, false, 3)
        // select also plays the reached row through onChannelClick.
        if (select) clickListener?.onChannelClick(currentChannel?.channel)
    }

    /**
     * Steps the selection back one programme and scrolls: forward so its start becomes the visible
     * start when it starts inside or after the view, or back toward it when it starts earlier. At
     * 4500 ms per pixel a start 45 minutes earlier scrolls back 400 px, not 600. Returns false
     * without changing selection or scroll when no earlier programme exists.
     */
    fun moveToPreviousEvent(): Boolean {
        visibleStartTime = positionToTime(scrollX)
        visibleEndTime = positionToTime(scrollX + programAreaWidth)
        val index = selectedProgramIndex - 1

        if (index < 0) {
            return false
        }

        selectedProgramIndex = index
        val diff = (currentEvent?.startTimestamp ?: 0L) - visibleStartTime
        val timePxX = if (diff >= 0) {
            (diff.toFloat() / millisPerPixel.toFloat())
        } else {
            // scroll back by at most 30 minutes
            val abs = abs(diff)
            val newDiff = if (abs > TimeUnit.MINUTES.toMillis(30)) {
                -(TimeUnit.MINUTES.toMillis(30))
            } else {
                (diff)
            }
            (newDiff.toFloat() / millisPerPixel.toFloat())
        }
        // Rounded to whole pixels and clamped to 0..maxScrollX before a 200 ms animation.
        var destX = round(timePxX).toInt()
        if (scrollX + destX < 0) {
            destX = 0 - scrollX
        }

        if (destX + scrollX > maxScrollX) {
            destX = maxScrollX - scrollX
        }
        scroller.startScroll(scrollX, scrollY, destX, 0, 200)
        return true
    }

    /**
     * Mirror of moveDown toward the first row, with the same midpoint rule and the same no-op
     * cases at row 0 or without a selection.
     */
    fun moveUp(select: Boolean) {
        val moved = if (selectedChannelIndex - 1 < 0) {
            Pair(selectedChannelIndex, selectedProgramIndex)
        } else {
            val program = currentEvent

            if (program == null) {
                Pair(selectedChannelIndex, selectedProgramIndex)
            } else {
                val start = visibleStartTime.coerceAtLeast(program.startTimestamp)
                val end = visibleEndTime.coerceAtMost(program.stopTimestamp)
                val index = findProgramIndex(selectedChannelIndex - 1, (start + end) / 2)
                if (index != -1) Pair(selectedChannelIndex - 1, index)
                else Pair(selectedChannelIndex - 1, -1)
            }
        }

        selectedChannelIndex = moved.first
        selectedProgramIndex = moved.second
        EPGViewer.scrollToSelection(this, false, 3)
        if (select) clickListener?.onChannelClick(currentChannel?.channel)
    }

    /**
     * Lays the grid out around programme [eventNum] of the selected row; -1 keeps the selection, or
     * with none picks the programme airing now.
     */
    fun selectEvent(eventNum: Int) {
        recalculateLayout(eventNum)
    }

    /** Brings the selected row on screen and the programme area back to now. */
    fun resetScroll() {
        scrollToCurrentTime()
    }

    /** Draws and lays the grid out again. */
    fun refresh() {
        invalidateAndRelayout()
    }

    /** Moves the selection one screen of rows down; [select] plays the row reached. */
    fun pageForward(select: Boolean) {
        pageBy(lastVisibleChannelPosition - firstVisibleChannelPosition, select)
    }

    /** Moves the selection one screen of rows up; [select] plays the row reached. */
    fun pageBackward(select: Boolean) {
        pageBy(firstVisibleChannelPosition - lastVisibleChannelPosition, select)
    }

    /**
     * Shared by both paging calls: rows is the visible row span, positive or negative. With the
     * selection at 10, visible rows 4..16 and 15 rows loaded, the target 22 clamps to 14. The time
     * looked up in the target row is the middle of the current programme's visible part, or now
     * when nothing is selected.
     */
    private fun pageBy(rows: Int, select: Boolean) {
        val count = pagingDataDiffer.itemCount
        if (count == 0) return
        val target = (selectedChannelIndex + rows).coerceIn(0, count - 1)
        // Returns without reporting anything when already at the clamped end.
        if (target == selectedChannelIndex) return
        val program = currentEvent
        val time = if (program != null) {
            (visibleStartTime.coerceAtLeast(program.startTimestamp) + visibleEndTime.coerceAtMost(program.stopTimestamp)) / 2
        } else System.currentTimeMillis()
        selectedChannelIndex = target
        // May be -1 when the target row has nothing at that time.
        selectedProgramIndex = findProgramIndex(target, time)
        EPGViewer.scrollToSelection(this, false, 3)
        notifySelectionChanged()
        invalidateAndRelayout()
        if (select) clickListener?.onChannelClick(currentChannel?.channel)
    }

    /**
     * Sends the current row and programme, either of which may be null, to onEventSelected.
     */
    fun notifySelectionChanged() {
        clickListener?.onEventSelected(currentChannel?.channel, currentEvent)
    }

    /**
     * Caches the first drawable loaded; only a change of catchupIndicator clears it, and a null
     * result is not cached, so it is looked up again on each draw.
     */
    private fun catchupIconOrLoad(): Drawable? {
        return catchupIcon ?: ResourcesCompat.getDrawable(resources, catchupIndicator, context.theme).also {
            catchupIcon = it
        }
    }

    /**
     * Rebuilds the time scale and scroll limits from the measured width and the loaded rows, then
     * settles the selection, reports it and scrolls to it; eventNum -1 falls back to
     * selectedProgramIndex. With no rows it only redraws.
     */
    fun recalculateLayout(eventNum: Int) {
        val adapter = pagingDataDiffer
        // With 2 h visible across 1920 - 300 - 20 = 1600 px, millisPerPixel is 7,200,000 / 1600 =
        // 4500, and maxScrollX becomes (30 min + 24 h - 2 h) / 4500 ms = 18,000 px. A measured
        // width no wider than the channel column plus padding makes the divisor zero and the long
        // division throws.
        if (adapter.itemCount > 0) {
            // Calculate the time width in milliseconds represented by one pixel
            millisPerPixel =
                visibleDurationMillis / (measuredWidth - (channelColumnWidth) - rowPadding)

            // Calculate program grid window limits.
            timeOrigin = LocalDateTime.now().toDateTime().minusMillis(initialOffsetMillis.toInt()).millis

            // The origin was just reset to 30 minutes before now, so scroll offset 0 means that
            // time; the current scrollX is kept and so points at a later time after each call.
            visibleStartTime = positionToTime(0)
            visibleEndTime = positionToTime(width)
            // Bottom of the last row: with 50 rows, rowHeight 80, rowPadding 20 and headerHeight
            // 60, channelRowTop(49) is 4980 and the bottom 5060, so a 1000 px tall view gives
            // maxScrollY 4060.
            val height = channelRowTop(adapter.itemCount - 1) + rowHeight
            maxScrollY = if (height < this.height) 0 else (height - this.height)

            // Calculate scrollable area limits.
            maxScrollX =
                ((initialOffsetMillis + oneDayMillis - visibleDurationMillis) / millisPerPixel).toInt()

            // Perform layout
            val selection = if (eventNum != -1) eventNum else selectedProgramIndex
            // Keeps an existing selection. With none, it picks the program airing now in the
            // selected row.
            if (selection != -1) {
                selectedProgramIndex = selection

                // The row is scrolled into view and the selection reported in both branches, even
                // when the result is -1.
                EPGViewer.scrollToSelection(this, false, 3)
                notifySelectionChanged()
                invalidateAndRelayout()
            } else {
                // Nothing selected: select the program running now
                val programIndex = if (selectedChannelIndex in 0 until adapter.itemCount)
                    findProgramIndex(selectedChannelIndex, System.currentTimeMillis()) else -1
                selectedProgramIndex = programIndex

                EPGViewer.scrollToSelection(this, false, 3)
                notifySelectionChanged()
                invalidateAndRelayout()
                // When no programme airs now, the programme area is still recentred on now.
                if (programIndex == -1) scrollToCurrentTime()
            }

            invalidateAndRelayout()
        } else {
            invalidateAndRelayout()
        }
    }

    /**
     * onLayout places nothing, so the invalidate is what shows a change.
     */
    fun invalidateAndRelayout() {
        invalidate()
        requestLayout()
    }

    /**
     * Selects the programme airing now in the selected row, or -1 if none, then scrolls the row
     * under the header, reports and redraws. selectedChannelIndex must be within the loaded rows,
     * since getItem rejects others; with no rows it returns at once.
     */
    fun selectEventAtNow() {
        if (pagingDataDiffer.itemCount == 0) return
        val channelProgram = pagingDataDiffer.getItem(selectedChannelIndex)
        val currentProgram =
            channelProgram?.programs?.firstOrNull {
                it.startTimestamp <= System.currentTimeMillis() && it.stopTimestamp >= System.currentTimeMillis()
            }
        // indexOf of a null result is -1.
        val programIndex =
            channelProgram?.programs?.indexOf(currentProgram)
                ?: -1
        selectedProgramIndex = programIndex
        scrollToSelection(this, false, 3)
        notifySelectionChanged()
        invalidateAndRelayout()
    }

    /**
     * Linear map from scroll offset to time: at 4500 ms per pixel, offset 400 is timeOrigin plus
     * 30 minutes. Unlike timeToPosition it adds no channel column offset.
     */
    fun positionToTime(x: Int): Long {
        return timeOrigin + x * millisPerPixel
    }

    /**
     * Top edge of row num in content coordinates: with rowHeight 80, rowPadding 20 and
     * headerHeight 60, row 3 starts at 100 * 3 + 20 + 60 = 380.
     */
    fun channelRowTop(num: Int): Int {
        return ((rowHeight + rowPadding) * num) + rowPadding + headerHeight
    }

    fun refreshPaging() {
        // Asks the paging source to reload; new rows arrive through the differ and updateCallback.
        pagingDataDiffer.refresh()
    }

    fun setEPGClickListener(clickListener: EPGClickListener) {
        this.clickListener = clickListener
    }

    fun setTimeFormat(format: String) {
        timeFormat = format
        invalidateAndRelayout()
    }

    /**
     * Content x of a time, offset past the channel column: at 4500 ms per pixel with a 300 px
     * column and 20 px padding, timeOrigin plus 30 minutes maps to 400 + 20 + 300 = 720. Long
     * division truncates toward zero.
     */
    fun timeToPosition(time: Long): Int {
        return ((time - timeOrigin) / millisPerPixel).toInt() + rowPadding + (channelColumnWidth)
    }

    /**
     * Scrolls so the selected row is fully visible and now sits at the middle of the programme
     * area, both clamped to the scroll limits; the zero-duration scroll lands on the next frame.
     */
    fun scrollToCurrentTime() {
        val scrollY = scrollY
        val viewportBottom = scrollY + height
        val top = (rowPadding + rowHeight) * selectedChannelIndex + headerHeight
        val bottom = top + rowHeight
        var deltaY = 0
        // A row above the view is brought to just under the header; a row below it comes up until
        // its bottom meets the view's bottom.
        if (top < scrollY) deltaY =
            top - scrollY - headerHeight else if (bottom > viewportBottom) {
            deltaY = bottom - viewportBottom
        }
        visibleStartTime = positionToTime(scrollX)
        visibleEndTime = positionToTime(scrollX + programAreaWidth)
        val midTime = visibleStartTime + (visibleEndTime - visibleStartTime) / 2
        var deltaX = 0

        // Now after the middle scrolls forward: a middle of 14:00, now 14:15 and 4500 ms per pixel
        // give 900,000 / 4500 = 200 px. toIntExact throws if the pixel count leaves the Int range.
        if (System.currentTimeMillis() > midTime) {
            val time = (-1) * (midTime - System.currentTimeMillis())
            val timePxX = if (millisPerPixel > 0) Math.toIntExact(time / millisPerPixel) else 0
            deltaX = timePxX
        }

        // Now before the middle gives the matching negative delta.
        if (System.currentTimeMillis() < midTime) {
            val timePxX = Math.toIntExact((System.currentTimeMillis() - midTime) / millisPerPixel)
            deltaX = timePxX
        }

        if (scrollX + deltaX < 0) {
            deltaX = 0 - scrollX
        }

        if (scrollY + deltaY < 0) {
            deltaY = 0 - scrollY
        }

        if (scrollX + deltaX > maxScrollX) {
            deltaX = maxScrollX - scrollX
        }

        if (scrollY + deltaY > maxScrollY) {
            deltaY = maxScrollY - scrollY
        }

        if (deltaX != 0 || deltaY != 0) {
            scroller.startScroll(scrollX, scrollY, deltaX, deltaY, 0)
        }
    }

    fun initScreenSize(s: Point?) {
        val size = s ?: Point(
            resources.displayMetrics.widthPixels,
            resources.displayMetrics.heightPixels
        )
    }

    /**
     * Wraps each channel with its own programme list as one row and hands the stream to the
     * differ, whose submitData suspends while it presents this PagingData, so callers run it in a
     * coroutine that a newer submission can replace.
     */
    suspend fun submitData(pagingData: PagingData<ChannelResult>, callback: () -> Any?) {
        // The callback replaces any stored by an earlier call.
        refreshCallback = callback
        pagingDataDiffer.submitData(pagingData.map { channel -> ChannelAndPrograms(channel, channel.programs) })
    }

    /**
     * Everything the guide reports outward: onChannelClick to play a row, onEventClick to activate
     * a programme, onChannelSelected after a tap on a programme, and onEventSelected after each
     * selection change; every argument may be null.
     */
    interface EPGClickListener {
        fun onChannelClick(channel: ChannelResult?)
        fun onEventClick(channel: ChannelResult?, program: Program?)
        fun onChannelSelected(channel: ChannelResult?)
        fun onEventSelected(channel: ChannelResult?, program: Program?)
    }

    /**
     * One row of the guide: a channel and the programme list drawn across its row, indexed by
     * selectedProgramIndex.
     */
    data class ChannelAndPrograms(
        val channel: ChannelResult,
        val programs: List<Program>
    )

    /**
     * Turns touch gestures into scroll moves and row and programme selection, converting touch
     * points to content coordinates with scrollX and scrollY.
     */
    internal inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Abort any active scroll animation.
            if (!scroller.isFinished) {
                scroller.forceFinished(true)
            }
            // Returning true claims the gesture, so the detector goes on to deliver scroll, fling
            // and tap events.
            return true
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
        ): Boolean {
            // Velocities are negated because the scroll offset moves opposite to the finger; the
            // fling is bounded to 0..maxScrollX and 0..maxScrollY, and invalidating starts
            // onDraw's animation loop.
            scroller.fling(
                scrollX,
                scrollY,
                -velocityX.toInt(),
                -velocityY.toInt(),
                0,
                maxScrollX,
                0,
                maxScrollY
            )
            invalidateAndRelayout()
            return true
        }

        /**
         * In the channel column a long press plays the row and then selects within it; in the
         * programme area it selects the programme under the finger and reports it as a programme
         * click.
         */
        override fun onLongPress(e: MotionEvent) {
            val x = e.x.toInt()
            val y = e.y.toInt()
            // Row under the finger from content y: scrollY 500 and touch y 130 give (630 - 60) /
            // 100 = 5 with a 60 px header and a 100 px row pitch.
            val channelPosition = channelPositionAt(this@EPGViewer, scrollY + y)
            if (channelPosition != -1 && clickListener != null) {
                selectedChannelIndex = channelPosition
                if (channelColumnBounds(this@EPGViewer).contains(x, y)) {
                    clickListener!!.onChannelClick(
                        pagingDataDiffer.getItem(channelPosition)?.channel
                    )
                    // currentEvent is read after the row changed, so it is the programme at the
                    // old index in the touched row; with none, both ends fall back to now, and the
                    // lookup time is now whenever now is visible.
                    val startTime = visibleStartTime.coerceAtLeast(
                        currentEvent?.startTimestamp ?: System.currentTimeMillis()
                    )
                    val endTime = visibleEndTime.coerceAtMost(
                        currentEvent?.stopTimestamp ?: System.currentTimeMillis()
                    )
                    selectedProgramIndex =
                        findProgramIndex(selectedChannelIndex, (endTime + startTime) / 2)

                    // Without a programme at that time the view scrolls to now; otherwise touch
                    // placement scrolls only as far as needed to keep the row on screen.
                    if (selectedProgramIndex == -1) {
                        scrollToCurrentTime()
                    } else {
                        EPGViewer.scrollToSelection(
                            this@EPGViewer, true, 1
                        )
                    }
                    notifySelectionChanged()
                } else if (programColumnBounds(this@EPGViewer)
                        .contains(x, y)
                ) {
                    // Time under the finger: x minus the programme column's left edge, plus
                    // scrollX. With scrollX 0, x 720 and a 300 px column this is
                    // positionToTime(420), timeOrigin plus 420 * 4500 ms.
                    val programIndex = findProgramIndex(
                        channelPosition,
                        positionToTime(scrollX + x - (programColumnBounds(this@EPGViewer).left))
                    )
                    if (programIndex != -1) {
                        selectedProgramIndex = programIndex
                        if (programIndex != -1) {
                            EPGViewer.scrollToSelection(
                                this@EPGViewer, true, 1
                            )
                            clickListener?.onEventClick(
                                currentChannel?.channel, currentEvent
                            )
                        }
                        notifySelectionChanged()
                    }
                }
                invalidateAndRelayout()
            }
        }

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
        ): Boolean {
            // Adjust the scroll amount to correct any over scroll.
            val oldX = scrollX
            val oldY = scrollY
            var x = distanceX.toInt()
            var y = distanceY.toInt()
            if (oldX + x < 0) {
                x = 0 - oldX
            }

            if (oldY + y < 0) {
                y = 0 - oldY
            }

            if (oldX + x > maxScrollX) {
                x = maxScrollX - oldX
            }

            if (oldY + y > maxScrollY) {
                y = maxScrollY - oldY
            }

            // scrollBy moves at once, without the Scroller.
            scrollBy(x, y)
            return true
        }

        /**
         * A single tap in the channel column behaves as a long press does; in the programme area
         * the programme under the finger is selected and onChannelSelected is reported instead of
         * a programme click.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val x = e.x.toInt()
            val y = e.y.toInt()
            val channelPosition = channelPositionAt(this@EPGViewer, scrollY + y)
            if (channelPosition != -1 && clickListener != null) {
                selectedChannelIndex = channelPosition
                if (channelColumnBounds(this@EPGViewer).contains(x, y)) {
                    clickListener!!.onChannelClick(
                        pagingDataDiffer.getItem(channelPosition)?.channel
                    )
                    val startTime = visibleStartTime.coerceAtLeast(
                        currentEvent?.startTimestamp ?: System.currentTimeMillis()
                    )
                    val endTime = visibleEndTime.coerceAtMost(
                        currentEvent?.stopTimestamp ?: System.currentTimeMillis()
                    )
                    selectedProgramIndex =
                        findProgramIndex(selectedChannelIndex, (endTime + startTime) / 2)

                    if (selectedProgramIndex == -1) {
                        scrollToCurrentTime()
                    } else {
                        EPGViewer.scrollToSelection(
                            this@EPGViewer, true, 1
                        )
                    }
                    notifySelectionChanged()
                } else if (programColumnBounds(this@EPGViewer)
                        .contains(x, y)
                ) {
                    val programIndex = findProgramIndex(
                        channelPosition,
                        positionToTime(scrollX + x - (programColumnBounds(this@EPGViewer).left))
                    )
                    if (programIndex != -1) {
                        selectedProgramIndex = programIndex
                        if (programIndex == -1) {
                            scrollToCurrentTime()
                        } else {
                            EPGViewer.scrollToSelection(
                                this@EPGViewer, true, 1
                            )
                        }
                        notifySelectionChanged()
                        val listener = clickListener
                        if (listener != null) {
                            val channel = pagingDataDiffer.getItem(channelPosition)?.channel
                            currentChannel?.programs?.getOrNull(selectedProgramIndex)
                            listener.onChannelSelected(channel)
                        }
                    }
                }
                invalidateAndRelayout()
            }
            return true
        }
    }

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf()

        // Helpers for scrolling the view and looking up event / channel position
        private fun channelColumnBounds(viewer: EPGViewer): Rect {
            // Channel column in view coordinates, from below the header down to the smaller of the
            // rows' total height (row count times pitch, without the header) and the view height;
            // it ignores scrolling, so it tests where on screen a touch landed. The rectangle
            // returned is textBoundsRect itself.
            val rowsRect = viewer.textBoundsRect
            rowsRect.top = (viewer.headerHeight)
            val h = (viewer.pagingDataDiffer.itemCount * (viewer.rowHeight + viewer.rowPadding))
            rowsRect.bottom = if (h < viewer.height) h else viewer.height
            rowsRect.left = 0
            rowsRect.right = (viewer.channelColumnWidth)
            return rowsRect
        }

        private fun programColumnBounds(viewer: EPGViewer): Rect {
            // Same vertical range as channelColumnBounds, from the channel column's right edge to
            // the view's right edge, and likewise returned in textBoundsRect.
            val rowsRect = viewer.textBoundsRect
            rowsRect.top = (viewer.headerHeight)
            val h = (viewer.pagingDataDiffer.itemCount * (viewer.rowHeight + viewer.rowPadding))
            rowsRect.bottom = if (h < viewer.height) h else viewer.height
            rowsRect.left = (viewer.channelColumnWidth)
            rowsRect.right = viewer.width
            return rowsRect
        }

        private fun channelPositionAt(viewer: EPGViewer, y: Int): Int {
            // Integer division truncates toward zero, so a y within 99 px above the header's
            // bottom still gives row 0 with a 100 px pitch: (30 - 60) / 100 = 0. Only an empty
            // guide gives -1; positions past the last row come back as computed.
            val pos =
                ((y - viewer.headerHeight) / (viewer.rowHeight + viewer.rowPadding))
            return if (viewer.pagingDataDiffer.itemCount == 0) {
                -1
            } else pos
        }

        // Scrolls vertically to the selected channel row
        @JvmStatic
        fun scrollToSelection(viewer: EPGViewer, touch: Boolean, mode: Int) {
            // Bit 2 of mode turns touch placement off, so mode 3 scrolls the row top to just under
            // the header. Touch placement (mode 1) leaves a row at least one pitch below the top
            // alone and pulls one near the bottom up: with height 1000, scrollY 0, header 60 and
            // pitch 100, row 3 gives 0 and row 9 gives 920 - 960 + 60 = 20.
            var touch = touch
            if ((mode and 2) != 0) touch = false
            val EventScreenY = viewer.scrollY
            val DividerY = viewer.headerHeight
            val newY = DividerY + (viewer.rowHeight + viewer.rowPadding) * viewer.selectedChannelIndex
            val ScreenY =
                viewer.height + EventScreenY

            var deltaY = newY - EventScreenY - DividerY

            if (touch) {
                if (newY > ScreenY - viewer.rowHeight) {
                    deltaY = (ScreenY - viewer.rowHeight) - newY + DividerY
                } else if (newY - (viewer.rowHeight + viewer.rowPadding) >= EventScreenY) {
                    deltaY = 0
                }
            }

            val scroller = viewer.scroller
            // timePassed counts from the last start, so after more than 2 s the friction drops to
            // 0, otherwise 0.2; friction shapes only later flings.
            if (scroller.timePassed() > 2000) {
                scroller.setFriction(0f)
            } else {
                scroller.setFriction(0.2f)
            }
            // Zero duration: the jump happens on the next onDraw, and a deltaY of 0 starts
            // nothing.
            if (deltaY != 0) scroller.startScroll(
                viewer.scrollX,
                viewer.scrollY,
                0,
                deltaY,
                0
            )
        }
    }
}
