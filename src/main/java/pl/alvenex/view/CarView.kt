/*
 * Draws a car diagram from layered bitmaps, with numbered measurement points on top, and walks a
 * cursor of element, position and step through a three-level point table taken from Configs.
 * Readings are stored per step in fixed 4×5×15 grids: values, colours, interpretations, types,
 * timestamps and checked flags. The host moves data in and out of these grids as JSON strings.
 * init (or setEditMode or initInside) must run first, because it loads the point table, bitmaps
 * and paints; until bodyBitmap exists onDraw draws nothing. A background thread pulses the radius
 * of the current point, and in edit mode the points of one section are kept as editable DotPoint
 * lists that export to JSON.
 */
package pl.alvenex.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import java.io.Serializable
import java.util.Locale
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.alvenex.R
import pl.alvenex.carconfig.Configs
import pl.alvenex.common.Utils
import touch.CarViewTouchListener

/**
 * The three constructors only forward to View, so every field below keeps its default until init
 * assigns the car type, point table and bitmaps.
 */
class CarView : View {

    /**
     * Cursor into points[elementIndex][positionIndex][stepIndex]. stepCount caches the size of the
     * current position's step list, and setElementNextStep compares stepIndex against it rather
     * than against the table.
     */
    var stepIndex = 0
    var positionIndex = 0
    var stepCount = 0

    /**
     * All paints stay null until init. onDraw returns before drawElement while bodyBitmap is null,
     * and init assigns bodyBitmap after the paints, so the !! uses in drawElement see them set.
     */
    var strokePaint: Paint? = null
    var fillPaint: Paint? = null
    var highlightPaint: Paint? = null
    var bitmapPaint: Paint? = null
    var textPaint: Paint? = null
    var filterPaint: Paint? = null

    /**
     * Written by drawElement with the final point-to-pixel factor of the last draw, after the
     * portrait size factor has been applied; offsetX and offsetY hold that draw's canvas
     * translation.
     */
    var scale = 1.0f
    var offsetX = 0.0f
    var offsetY = 0.0f
    /**
     * Pulse factor for the current point's radius. GaugeLoopThread moves it in steps of 0.025
     * between about 0.5 and 1.5, and it is forced back to 1 in edit mode.
     */
    var zoomScale = 1.0f

    /**
     * Radius in body-bitmap pixels, multiplied by the draw scale. Half of it is also added to
     * every point coordinate, which shifts each circle's centre.
     */
    val pointRadius: Int = 12
    /**
     * Base label size in bitmap units; two-digit labels use textSize - 3, and both are scaled by
     * the draw scale.
     */
    var textSize = 19
    var running = false

    var loopThread: Thread? = null
    var callback: CarViewCallback? = null

    companion object {
        /**
         * The carType that selects the inside configuration. It also switches positionToElement,
         * mirror, notifyElementSelected and the element-3 layers to a different mapping.
         */
        const val CAR_TYPE_INSIDE_ID = 30
        const val CAR_POINTS_LIMIT = 14
    }

    /**
     * When true, drawElement draws the editable currentPoints instead of the table points, and the
     * pulse thread stops after resetting zoomScale.
     */
    var editMode = false

    /**
     * dotIndex is the position whose list is loaded in currentPoints. initPoints sets it and pairs
     * it with the current elementIndex.
     */
    var dotIndex = 0
    var elementIndex = 0

    /**
     * This is the same list object that pointsByKey holds for (elementIndex, dotIndex), so
     * addPoint and removePoint edit the stored list directly and getPointsJson sees the change.
     */
    var currentPoints = ArrayList<DotPoint>()
    /**
     * For example, element 3 position 2 is stored under key 302. Only sections requested through
     * getOrCreatePoints or read by loadPoints have an entry.
     */
    val pointsByKey = SparseArray<ArrayList<DotPoint>>()

    /**
     * Set by addPoint to the newly added point; removePoint deletes only this point and then
     * clears it.
     */
    var selectedPoint: DotPoint? = null

    /**
     * Indexed [element][position][step]. Each step is an IntArray whose slots 0 and 1 are the x
     * and y in body-bitmap pixels. A position with zero steps is skipped by navigation.
     */
    var points: Array<Array<Array<IntArray>>> = emptyArray()
    /**
     * scales[element][position] is an extra factor onDraw applies only in portrait.
     * offsets[element][position] is a horizontal shift in bitmap pixels that drawElement scales
     * and subtracts in portrait.
     */
    var scales: Array<FloatArray> = emptyArray()
    var offsets: Array<IntArray> = emptyArray()

    /**
     * Reused on every onDraw; drawElement overwrites both before any bitmap is drawn.
     */
    val srcRect = Rect(0, 0, 0, 0)
    val dstRect = Rect(0, 0, 0, 0)

    /**
     * Decoded by init from drawables named by the car type's prefix plus a suffix. Element 0 draws
     * the 1_x layers, element 2 the 3_x layers, and elements 1 and 3 draw bodyBitmap with the 2_x
     * layers.
     */
    var partBitmap1_1: Bitmap? = null
    var partBitmap1_2: Bitmap? = null
    var partBitmap1_3: Bitmap? = null

    /**
     * The 2_1 drawable. Its width and height are the reference size for every scale, rectangle and
     * exported bitmap, and a null value makes onDraw draw nothing.
     */
    var bodyBitmap: Bitmap? = null
    var partBitmap2_2: Bitmap? = null
    var partBitmap2_3: Bitmap? = null
    var partBitmap2_4: Bitmap? = null
    var partBitmap2_5: Bitmap? = null
    var partBitmap2_6: Bitmap? = null

    var partBitmap3_1: Bitmap? = null
    var partBitmap3_2: Bitmap? = null

    /**
     * Set only by setNightMode; it changes the label colour of uncoloured points in drawElement.
     */
    var nightMode = false

    /**
     * All six grids are fixed at 4 elements × 5 positions × 15 steps whatever shape the point
     * table has, and share its indices. Indices beyond the table's sizes are kept but never drawn
     * or checked.
     */
    private var interpretations: Array<Array<IntArray>> = Array(4) { Array(5) { IntArray(15) } }
    /**
     * Colour of each step as an ARGB int; 0 means no colour. applyColorFilter and the point fill
     * both depend on that 0 case.
     */
    private var colors: Array<Array<IntArray>> = Array(4) { Array(5) { IntArray(15) } }
    /**
     * Whole seconds since the epoch, written by setElementValue, clearStep and nextStep.
     */
    private var timestamps: Array<Array<IntArray>> = Array(4) { Array(5) { IntArray(15) } }
    /**
     * init fills this with -2 (shown as " - "). A stored -1 is shown as " ∞ " and read back as
     * 2500 by the Float getter. Any negative value counts as 0 in the average, max and min
     * summaries.
     */
    private var values: Array<Array<FloatArray>> = Array(4) { Array(5) { FloatArray(15) } }
    /**
     * init fills this with -1; setElementValue writes 0, and clearStep and nextStep write the
     * caller's type.
     */
    private var types: Array<Array<IntArray>> = Array(4) { Array(5) { IntArray(15) } }
    /**
     * 1 marks a step the cursor has landed on. notifyIfAllChecked fires once every step in the
     * table's shape is marked.
     */
    private var checked: Array<Array<IntArray>> = Array(4) { Array(5) { IntArray(15) } }

    /**
     * Six MULTIPLY tints built from the interpretation colours when the view is constructed.
     * applyColorFilter puts one of them on filterPaint before an overlay layer is drawn.
     */
    private val colorFilter5: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color5),
        PorterDuff.Mode.MULTIPLY
    )

    private val colorFilter4: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color4),
        PorterDuff.Mode.MULTIPLY
    )

    private val colorFilter3: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color3),
        PorterDuff.Mode.MULTIPLY
    )

    private val colorFilter2: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color2),
        PorterDuff.Mode.MULTIPLY
    )

    private val colorFilter1: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color1),
        PorterDuff.Mode.MULTIPLY
    )

    private val colorFilter0: ColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.interpretation_color0),
        PorterDuff.Mode.MULTIPLY
    )

    /**
     * Selects the Configs tables and drawable prefix in init. 0 to 8 are the body shapes, and
     * CAR_TYPE_INSIDE_ID selects the inside layout.
     */
    var carType = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Walks only the index ranges of the point table, not the full 15-step grid, and returns at
     * the first unchecked step. With an empty table the loops do nothing and the callback fires.
     * Once everything is checked, every later call fires the callback again.
     */
    fun notifyIfAllChecked() {
        for (element in points.indices) {
            for (position in points[element].indices) {
                for (step in points[element][position].indices) {
                    if (checked[element][position][step] == 0) {
                        return
                    }
                }
            }
        }
        callback?.carViewAllChecked()
    }

    //EDIT MODE

    @SuppressLint("ClickableViewAccessibility")
    fun setEditMode(editMode: Boolean, type: Int) {
        // init runs after the flag is stored, and a new CarViewTouchListener bound to this view
        // replaces any earlier one on each call.
        this.editMode = editMode
        init(type)

        setOnTouchListener(CarViewTouchListener(this))
    }

    /**
     * Clears the selection and active flags on every current point first, so only the new point is
     * highlighted. The new point is placed 100 units above the first table point of the section: a
     * first point at (200, 340) gives (200, 240). The section must have at least one table point.
     */
    fun addPoint() {

        for (point in currentPoints) {
            point.selected = false
            point.active = false
        }

        val x = points[elementIndex][dotIndex][0][0].toFloat()
        val y = points[elementIndex][dotIndex][0][1].toFloat()
        val dot = DotPoint(x, y - 100)
        dot.active = true
        currentPoints.add(dot)
        selectedPoint = dot
        postInvalidate()
    }

    /**
     * Returns true and redraws only when a point is selected; with no selection the list is left
     * as it is.
     */
    fun removePoint(): Boolean {
        selectedPoint?.let {
            currentPoints.remove(it)
            selectedPoint = null
            postInvalidate()
            return true
        }
        return false
    }

    /**
     * Loads the section for the code's position under the current elementIndex, then replaces the
     * opposite side's list with fresh copies in reverse order. For example, code 4 with a
     * non-inside car maps to position 2 and copies into key 301. Codes missing from the table copy
     * into key 0. Coordinates are copied unchanged; element 3 is flipped horizontally at draw
     * time.
     */
    fun mirror(code: Int) {
        initPoints(positionToElement(code).second)

        val section = if (carType == CAR_TYPE_INSIDE_ID) {
            when (code) {
                1 -> 3 to 0
                3 -> 1 to 0
                else -> null
            }
        } else {
            when (code) {
                2 -> 3 to 4
                3 -> 3 to 2
                4 -> 3 to 1
                5 -> 3 to 3
                6 -> 3 to 0
                8 -> 1 to 0
                9 -> 1 to 1
                10 -> 1 to 2
                11 -> 1 to 3
                12 -> 1 to 4
                else -> null
            }
        }

        val element = section?.first ?: 0
        val index = section?.second ?: 0
        val target = getOrCreatePoints(element, index)
        target.clear()
        for (point in currentPoints.reversed()) {
            target.add(DotPoint(point.x, point.y))
        }
    }

    /**
     * Produces one key per cached section, such as "302", each holding an array of {x, y} numbers.
     * If writing fails, the exception is printed and whatever was built so far is returned.
     */
    fun getPointsJson(): String {
        val data = JSONObject()
        try {
            for (i in 0 until pointsByKey.size()) {
                val key = pointsByKey.keyAt(i)
                val pointsList = pointsByKey.valueAt(i)
                val jsonArray = JSONArray()
                for (point in pointsList) {
                    val pointObject = JSONObject()
                    pointObject.put("x", point.x.toDouble())
                    pointObject.put("y", point.y.toDouble())
                    jsonArray.put(pointObject)
                }
                data.put("" + key, jsonArray)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return data.toString()
    }

    /**
     * A null string becomes "", which JSONObject rejects; the exception is caught and nothing is
     * loaded. optInt truncates fractional coordinates, so 12.7 is stored as 12. Keys present in
     * the JSON replace their lists, and keys not present keep theirs.
     */
    fun loadPoints(dataStr: String?) {
        try {
            val data = JSONObject(dataStr ?: "")
            val keys = data.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                val pointsArray = data.getJSONArray(key)
                val points = ArrayList<DotPoint>()
                for (index in 0 until pointsArray.length()) {
                    val pointObject = pointsArray.getJSONObject(index)
                    val point = DotPoint(pointObject.optInt("x").toFloat(), pointObject.optInt("y").toFloat())
                    points.add(point)
                }
                pointsByKey.put(key.toInt(), points)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        invalidate()
    }

    @Throws(JSONException::class)
    fun loadCustomPoints(data: JSONObject) {
        for (element in 0 until points.size) {
            for (position in 0 until points[element].size) {
                val pointsArray = data.optJSONArray((element * 100 + position).toString())
                if (pointsArray != null) {
                    points[element][position] = Array(pointsArray.length()) { IntArray(3) }
                    for (i in 0 until pointsArray.length()) {
                        val point = pointsArray.getJSONObject(i)
                        points[element][position][i][0] = point.optInt("x")
                        points[element][position][i][1] = point.optInt("y")
                    }
                    Log.e("loadCustomPoints", "$pointsArray")
                }
            }
        }
    }

    /**
     * currentPoints becomes the cached list for this position under the current elementIndex, so
     * later edits go straight into pointsByKey.
     */
    fun initPoints(position: Int) {
        dotIndex = position
        currentPoints = getOrCreatePoints(elementIndex, dotIndex)
        invalidate()
    }

    /**
     * The first request copies the table coordinates into new DotPoint objects. Later requests
     * return that same list even if points has since changed.
     */
    fun getOrCreatePoints(element: Int, position: Int): ArrayList<DotPoint> {
        // points are cached under element * 100 + position
        val key = element * 100 + position
        var list = pointsByKey.get(key)
        if (list == null) {
            list = ArrayList<DotPoint>()
            pointsByKey.put(key, list)
            for (i in 0 until points[element][position].size) {
                list.add(
                    DotPoint(
                        points[element][position][i][0].toFloat(),
                        points[element][position][i][1].toFloat()
                    )
                )
            }
        }
        return list
    }

    /**
     * Resets only types to -1 and values to -2. Colours, interpretations, timestamps and checked
     * flags keep their contents across a car-type change.
     */
    fun init(carType: Int) {
        this.carType = carType
        for (element in types) {
            for (steps in element) {
                steps.fill(-1)
            }
        }
        for (element in values) {
            for (steps in element) {
                steps.fill(-2f)
            }
        }

        strokePaint = Paint()
        strokePaint?.color = Color.BLACK
        strokePaint?.strokeWidth = Utils.dpToPx(context, 1).toFloat()
        strokePaint?.style = Paint.Style.STROKE
        strokePaint?.isAntiAlias = true

        fillPaint = Paint()
        fillPaint?.color = Color.BLACK
        fillPaint?.style = Paint.Style.FILL
        fillPaint?.isAntiAlias = true

        highlightPaint = Paint()
        highlightPaint?.color = Color.RED
        highlightPaint?.strokeWidth = Utils.dpToPx(context, 5).toFloat()
        highlightPaint?.style = Paint.Style.STROKE
        highlightPaint?.isAntiAlias = true

        textPaint = Paint()
        textPaint?.textSize = 32F
        textPaint?.color = Color.DKGRAY
        textPaint?.isAntiAlias = true

        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val configs = Configs()
        var resStr = ""
        // An unlisted carType leaves points, offsets and scales as they were and resStr empty, so
        // the drawable names become bare suffixes such as "1_1".
        when (carType) {
            0 -> {
                points = configs.points0
                offsets = configs.move0
                scales = configs.scale0
                resStr = "sedan"
            }
            1 -> {
                points = configs.points1
                offsets = configs.move1
                scales = configs.scale1
                resStr = "kombi"
            }
            2 -> {
                points = configs.points2
                offsets = configs.move2
                scales = configs.scale2
                resStr = "hatchback"
            }
            3 -> {
                points = configs.points3
                offsets = configs.move3
                scales = configs.scale3
                resStr = "liftback"
            }
            4 -> {
                points = configs.points4
                offsets = configs.move4
                scales = configs.scale4
                resStr = "coupe"
            }
            5 -> {
                points = configs.points5
                offsets = configs.move5
                scales = configs.scale5
                resStr = "van"
            }
            6 -> {
                points = configs.points6
                offsets = configs.move6
                scales = configs.scale6
                resStr = "kabriolet"
            }
            7 -> {
                points = configs.points7
                offsets = configs.move7
                scales = configs.scale7
                resStr = "pickup"
            }
            8 -> {
                points = configs.pointsSUV
                offsets = configs.moveSUV
                scales = configs.scaleSUV
                resStr = "suv"
            }
            CAR_TYPE_INSIDE_ID -> {
                points = configs.pointsInside
                offsets = configs.moveInside
                scales = configs.scaleInside
                resStr = "inside"
            }
        }

        // For carType 2, these lookups read hatchback1_1 through hatchback3_2.
        val partId1_1 = resources.getIdentifier(
            "${resStr}1_1",
            "drawable",
            context.packageName
        )
        val partId1_2 = resources.getIdentifier(
            "${resStr}1_2",
            "drawable",
            context.packageName
        )
        val partId1_3 = resources.getIdentifier(
            "${resStr}1_3",
            "drawable",
            context.packageName
        )
        val bodyId = resources.getIdentifier(
            "${resStr}2_1",
            "drawable",
            context.packageName
        )
        val partId2_2 = resources.getIdentifier(
            "${resStr}2_2",
            "drawable",
            context.packageName
        )
        val partId2_3 = resources.getIdentifier(
            "${resStr}2_3",
            "drawable",
            context.packageName
        )
        val partId2_4 = resources.getIdentifier(
            "${resStr}2_4",
            "drawable",
            context.packageName
        )
        val partId2_5 = resources.getIdentifier(
            "${resStr}2_5",
            "drawable",
            context.packageName
        )
        val partId2_6 = resources.getIdentifier(
            "${resStr}2_6",
            "drawable",
            context.packageName
        )
        val partId3_1 = resources.getIdentifier(
            "${resStr}3_1",
            "drawable",
            context.packageName
        )
        val partId3_2 = resources.getIdentifier(
            "${resStr}3_2",
            "drawable",
            context.packageName
        )

        partBitmap1_1 = BitmapFactory.decodeResource(resources, partId1_1, options)
        partBitmap1_2 = BitmapFactory.decodeResource(resources, partId1_2, options)
        partBitmap1_3 = BitmapFactory.decodeResource(resources, partId1_3, options)
        bodyBitmap = BitmapFactory.decodeResource(resources, bodyId, options)
        partBitmap2_2 = BitmapFactory.decodeResource(resources, partId2_2, options)
        partBitmap2_3 = BitmapFactory.decodeResource(resources, partId2_3, options)
        partBitmap2_4 = BitmapFactory.decodeResource(resources, partId2_4, options)
        partBitmap2_5 = BitmapFactory.decodeResource(resources, partId2_5, options)
        partBitmap2_6 = BitmapFactory.decodeResource(resources, partId2_6, options)
        partBitmap3_1 = BitmapFactory.decodeResource(resources, partId3_1, options)
        partBitmap3_2 = BitmapFactory.decodeResource(resources, partId3_2, options)

        bitmapPaint = Paint()
        bitmapPaint?.isAntiAlias = true
        bitmapPaint?.isFilterBitmap = true

        filterPaint = Paint()
        filterPaint?.isAntiAlias = true
        filterPaint?.isFilterBitmap = true

        // positionIndex and stepIndex restart at 0, but elementIndex is kept, so stepCount is read
        // from position 0 of the current element.
        positionIndex = 0
        stepIndex = 0

        stepCount = points[elementIndex][0].size
    }

    /**
     * Spawns a thread only when none is referenced. Calling start twice just sets running again.
     */
    fun start() {
        running = true
        if (loopThread == null) {
            loopThread = GaugeLoopThread()
            loopThread?.name = "GaugeLoopThread"
            loopThread?.start()
        }
    }

    /**
     * Dropping the reference makes the running thread's loop condition fail, so a later start
     * creates a new thread.
     */
    fun stop() {
        running = false
        loopThread = null
    }

    /**
     * Each tick takes about 25 ms. It moves zoomScale by 0.025 and posts a redraw from this
     * background thread.
     */
    inner class GaugeLoopThread : Thread() {

        var up = true

        override fun run() {
            var time = System.currentTimeMillis()

            // A thread that stop() has replaced leaves, so a restart never leaves two running.
            while (running && loopThread == this) {
                val currentTime = System.currentTimeMillis()
                val delta = currentTime - time
                val sleepTime = 25 - delta

                if (editMode) {
                    zoomScale = 1.0f
                    break
                }

                // Starting from 1.0, zoomScale rises until one more step would reach 1.5, then
                // turns and falls until one more step would reach 0.5. Float steps make the
                // turning points approximate.
                if (up) {
                    if (zoomScale + 0.025f < 1.5f) {
                        zoomScale += 0.025f
                    } else {
                        up = false
                    }
                } else {
                    if (zoomScale - 0.025f > 0.5f) {
                        zoomScale -= 0.025f
                    } else {
                        up = true
                    }
                }
                postInvalidate()

                // sleepTime is 25 minus the time spent since the last tick, capped at 25. An
                // interrupt only ends the sleep early.
                if (sleepTime > 0) {
                    try {
                        sleep(Math.min(sleepTime, 25))
                    } catch (e: java.lang.Exception) {

                    }
                }
                // Taken after the sleep, so the next delta counts only that tick's work.
                time = System.currentTimeMillis()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val body = bodyBitmap ?: return

        // Fits the body bitmap inside the view. For a 1080×1920 view and an 800×600 body, the
        // factors are 1.35 and 3.2, so 1.35 is used.
        var startScale = 1.0f * width / (body.width * 1f)
        startScale = min(startScale, 1.0f * height / (body.height * 1f))

        // In portrait the fitted scale is multiplied by the per-position factor, and drawElement
        // later enlarges it 2.5 times.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            startScale *= scales[elementIndex][positionIndex]
        }

        drawElement(
            canvas, textPaint, elementIndex, startScale, zoomScale,
            false, positionIndex, srcRect, dstRect, stepIndex
        )

    }

    /**
     * Each setter replaces its grid only if the whole parse succeeds. A null or malformed string,
     * or more entries than 4×5×15, is caught and the previous grid stays.
     */
    fun setColors(json: String?) {
        try {
            colors = toIntGrid(JSONArray(json))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getColors(): String {
        // JSONArray wraps each nested array, so the output is the same nested-array shape the
        // setter reads.
        return JSONArray(colors.toList()).toString()
    }

    /**
     * Entries the JSON does not supply become 0 rather than -2, so they are shown as "0" instead
     * of " - ".
     */
    fun setValues(json: String?) {
        try {
            val valuesArray = JSONArray(json)
            val array = Array(4) { Array(5) { FloatArray(15) } }
            for (element in 0 until valuesArray.length()) {
                val positionsArray = valuesArray.optJSONArray(element)
                for (position in 0 until positionsArray.length()) {
                    val stepsArray = positionsArray.optJSONArray(position)
                    for (step in 0 until stepsArray.length()) {
                        array[element][position][step] = stepsArray.optDouble(step).toFloat()
                    }
                }
            }

            values = array
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getValues(): String {
        return JSONArray(values.toList()).toString()
    }

    fun setInterpretations(json: String?) {
        try {
            interpretations = toIntGrid(JSONArray(json))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getInterpretations(): String {
        return JSONArray(interpretations.toList()).toString()
    }

    fun setTimestamps(json: String?) {
        try {
            timestamps = toIntGrid(JSONArray(json))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getTimestamps(): String {
        return JSONArray(timestamps.toList()).toString()
    }

    fun setTypes(json: String?) {
        try {
            types = toIntGrid(JSONArray(json))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getTypes(): String {
        return JSONArray(types.toList()).toString()
    }

    fun getChecked(): String {
        return JSONArray(checked.toList()).toString()
    }

    fun setChecked(json: String?) {
        try {
            checked = toIntGrid(JSONArray(json))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns a new 4×5×15 grid. Entries missing from the JSON stay 0, and optInt turns
     * non-numeric entries into 0.
     */
    fun toIntGrid(array: JSONArray): Array<Array<IntArray>> {
        val result = Array(4) { Array(5) { IntArray(15) } }
        for (element in 0 until array.length()) {
            val positionsArray = array.optJSONArray(element)
            for (position in 0 until positionsArray.length()) {
                val stepsArray = positionsArray.optJSONArray(position)
                for (step in 0 until stepsArray.length()) {
                    result[element][position][step] = stepsArray.optInt(step)
                }
            }
        }
        return result
    }

    /**
     * Moves the cursor to the start of a position's steps. If that position has no steps, the
     * callback is told the neighbouring position and the method recurses: downward when dir is 1,
     * otherwise upward. For example, position 7 maps to (2, 0); if it is empty, 8 is reported and
     * (3, 4) is tried.
     */
    fun setElement(pos: Int, dir: Int = 0) {
        val section = positionToElement(pos)
        elementIndex = section.first
        positionIndex = section.second
        stepIndex = 0
        stepCount = points[elementIndex][positionIndex].size
        if (stepCount == 0) {
            val nextPosition = if (dir == 1) pos - 1 else pos + 1
            callback?.carViewElementSelected(nextPosition)
            setElement(nextPosition, dir)
        }
        // In edit mode the editable list follows the position the cursor finally landed on.
        if (editMode) {
            initPoints(positionIndex)
            postInvalidate()
        }
    }

    /**
     * The inside car maps a position number straight to an element at position 0. Otherwise 0 and
     * negative numbers give (0, 0), and every number from 12 up gives (3, 0).
     * notifyElementSelected performs the reverse mapping.
     */
    fun positionToElement(position: Int): Pair<Int, Int> {
        var sectionElement = 0
        var sectionPosition = 0

        if (carType == CAR_TYPE_INSIDE_ID) {
            return Pair(position, 0)
        }

        when (position) {
            1 -> {
                sectionElement = 0
                sectionPosition = 1
            }
            2 -> {
                sectionElement = 1
            }
            3 -> {
                sectionElement = 1
                sectionPosition = 1
            }
            4 -> {
                sectionElement = 1
                sectionPosition = 2
            }
            5 -> {
                sectionElement = 1
                sectionPosition = 3
            }
            6 -> {
                sectionElement = 1
                sectionPosition = 4
            }
            7 -> {
                sectionElement = 2
                sectionPosition = 0
            }
            8 -> {
                sectionElement = 3
                sectionPosition = 4
            }
            9 -> {
                sectionElement = 3
                sectionPosition = 2
            }
            10 -> {
                sectionElement = 3
                sectionPosition = 1
            }
            11 -> {
                sectionElement = 3
                sectionPosition = 3
            }
            in 12..Int.MAX_VALUE -> {
                sectionElement = 3
                sectionPosition = 0
            }
        }
        return Pair(sectionElement, sectionPosition)
    }

    fun getElementSize(element: Int, position: Int): Int {
        return points[element][position].size
    }

    /**
     * Negative values are clamped to 0 and zeros are skipped. Type 0 averages raw values; any
     * other type averages the Utils.getMils results. For example, 120, -2 and 80 give 200 / 2,
     * which is "100" for type 0. Returns "-" when nothing counts.
     */
    fun getElementAvg(element: Int, position: Int, type: Int): String {
        var sum = 0f
        var count = 0
        for (storedValue in values[element][position]) {
            val value = if (storedValue < 0) 0f else storedValue
            if (value != 0.0f) {
                count++
                sum += if (type == 0) value else Utils.getMils(value)
            }
        }
        return if (count == 0) "-" else
            if (type == 0)
                String.format(Locale.ENGLISH, "%.0f", sum / count)
            else
                String.format(Locale.ENGLISH, "%.2f", sum / count)
    }

    /**
     * Picks the largest positive raw value and converts only that one with Utils.getMils for
     * non-zero types. It returns "-" when every entry is zero or negative.
     */
    fun getElementMax(element: Int, position: Int, type: Int): String {
        var maxVal = values[element][position][0]
        maxVal = if (maxVal < 0) 0f else maxVal
        for (value in values[element][position]) {
            val v = if (value < 0) 0f else value
            if (v != 0.0f) {
                if (maxVal < v) {
                    maxVal = v
                }
            }
        }
        return if (maxVal == 0.0f) "-" else
            if (type == 0)
                String.format(Locale.ENGLISH, "%.0f", maxVal)
            else
                String.format(Locale.ENGLISH, "%.2f", Utils.getMils(maxVal))
    }

    /**
     * The minVal == 0 branch lets the first positive value replace the starting zero. For 0, 50,
     * 30 the result is 50 and then 30. A zero after a positive value changes nothing, and "-"
     * means no positive value was found.
     */
    fun getElementMin(element: Int, position: Int, type: Int): String {
        var minVal = values[element][position][0]
        minVal = if (minVal < 0) 0f else minVal
        for (value in values[element][position]) {
            val v = if (value < 0) 0f else value
            if (((v != 0.0f) && (minVal > v)) || (minVal == 0.0f)) {
                minVal = v
            }
        }
        return if (minVal == 0.0f) "-" else
            if (type == 0)
                String.format(Locale.ENGLISH, "%.0f", minVal)
            else
                String.format(Locale.ENGLISH, "%.2f", Utils.getMils(minVal))
    }

    /**
     * Reports the type of step 0 only, as the type of the whole position.
     */
    fun getElementType(element: Int, position: Int): Int {
        return types[element][position][0]
    }

    fun getElementInterpretation(element: Int, position: Int, step: Int): Int {
        return interpretations[element][position][step]
    }

    fun getElementTimestamp(element: Int, position: Int, step: Int): Int {
        return timestamps[element][position][step]
    }

    /**
     * Maps the stored -1 to 2500 and returns every other value unchanged, including the unset -2.
     */
    fun getElementValue(element: Int, position: Int, step: Int): Float {
        val value = values[element][position][step]
        return if (value == -1f) 2500f else value
    }

    /**
     * Out-of-range indices are caught and give an empty string.
     */
    fun getElementValue(element: Int, position: Int, step: Int, type: Int): String {
        return try {
            val value = values[element][position][step]
            when {
                value == -1f -> " ∞ "
                value == -2f -> " - "
                type == 0 -> String.format(Locale.ENGLISH, "%.0f", value)
                else -> String.format(Locale.ENGLISH, "%.2f", Utils.getMils(value))
            }
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Records the value with type 0 and the current time in seconds; indices outside the grid are
     * ignored silently.
     */
    fun setElementValue(element: Int, position: Int, step: Int, value: Float) {
        try {
            values[element][position][step] = value
            types[element][position][step] = 0
            timestamps[element][position][step] = (System.currentTimeMillis() / 1000).toInt()
        } catch (ex: Exception) {
        }
    }

    /**
     * True when any entry differs from the -2 fill with a value of -1 or more, including zeros a
     * setValues call left behind.
     */
    fun hasValues(): Boolean {
        for (element in values) {
            for (steps in element) {
                for (value in steps) {
                    if (value >= -1f)
                        return true
                }
            }
        }
        return false
    }

    /**
     * Steps back within the position. At step 0 it moves to the last step of the previous
     * position, wrapping from element 0 to the last element. For example, (1, 0, 0) goes to the
     * last step of element 0's last position. Positions with no steps are passed over by
     * recursion.
     */
    fun setElementPrevStep() {
        if (stepIndex - 1 >= 0) {
            stepIndex -= 1
        } else {
            if (positionIndex - 1 >= 0) {
                positionIndex -= 1
            } else {
                if (elementIndex - 1 >= 0) {
                    elementIndex -= 1
                } else {
                    elementIndex = points.size - 1
                }
                positionIndex = points[elementIndex].size - 1
            }
            stepIndex = points[elementIndex][positionIndex].size - 1
            stepCount = points[elementIndex][positionIndex].size
            if (stepCount == 0) {
                setElementPrevStep()
            }
            notifyElementSelected()
        }
        // The step the cursor lands on is marked checked before the all-checked test runs.
        checked[elementIndex][positionIndex][stepIndex] = 1
        notifyIfAllChecked()
    }

    /**
     * Uses the cached stepCount. At the end of a position it moves to step 0 of the next position,
     * wrapping from the last element back to element 0. The callback is told only when the
     * position changes, not on every step.
     */
    fun setElementNextStep() {
        if (stepIndex + 1 < stepCount) {
            stepIndex += 1
        } else {
            if (positionIndex + 1 < points[elementIndex].size) {
                positionIndex += 1
            } else {
                if (elementIndex + 1 < points.size) {
                    elementIndex += 1
                } else {
                    elementIndex = 0
                }
                positionIndex = 0
            }
            stepIndex = 0
            stepCount = points[elementIndex][positionIndex].size
            if (stepCount == 0) {
                setElementNextStep()
            }
            notifyElementSelected()
        }
        checked[elementIndex][positionIndex][stepIndex] = 1
        notifyIfAllChecked()
    }

    /**
     * Reverses positionToElement. For example, (3, 0) reports 12 and (3, 4) reports 8. Pairs
     * missing from the table, such as (0, 0), report 0, and the inside car reports the element
     * index.
     */
    fun notifyElementSelected() {
        if (carType == CAR_TYPE_INSIDE_ID) {
            callback?.carViewElementSelected(elementIndex)
        } else {
            callback?.let {
                var position = 0
                when (elementIndex) {
                    0 -> {
                        when (positionIndex) {
                            1 -> {
                                position = 1
                            }
                        }
                    }
                    1 -> {
                        when (positionIndex) {
                            0 -> {
                                position = 2
                            }
                            1 -> {
                                position = 3
                            }
                            2 -> {
                                position = 4
                            }
                            3 -> {
                                position = 5
                            }
                            4 -> {
                                position = 6
                            }
                        }
                    }
                    2 -> {
                        when (positionIndex) {
                            0 -> {
                                position = 7
                            }
                        }
                    }
                    3 -> {
                        when (positionIndex) {
                            0 -> {
                                position = 12
                            }
                            1 -> {
                                position = 10
                            }
                            2 -> {
                                position = 9
                            }
                            3 -> {
                                position = 11
                            }
                            4 -> {
                                position = 8
                            }
                        }
                    }
                }
                it.carViewElementSelected(position)
            }
        }
    }

    fun getSize(carViewElement: Int): Int {
        return points[carViewElement].size
    }

    /**
     * Returns true only when every step of the position has a non-zero colour and one of them
     * equals an interpretation colour. Colours are tried in order 5 down to 0, so steps coloured
     * color2, color4, color2 select colorFilter4. If any step is uncoloured, the filter is
     * cleared. An empty position, or colours that match none of the six, return false and leave
     * filterPaint's previous filter.
     */
    fun applyColorFilter(element: Int, position: Int): Boolean {
        var hasAll = true
        for (i in points[element][position].indices) {
            if (colors[element][position][i] == 0) {
                hasAll = false
                break
            }
        }

        if (hasAll) {
            for (color in listOf(
                R.color.interpretation_color5,
                R.color.interpretation_color4,
                R.color.interpretation_color3,
                R.color.interpretation_color2,
                R.color.interpretation_color1,
                R.color.interpretation_color0
            )) {
                val colorValue = ContextCompat.getColor(context, color)
                for (i in points[element][position].indices) {
                    if (colors[element][position][i] != 0) {
                        if (colors[element][position][i] == colorValue) {
                            when (color) {
                                R.color.interpretation_color5 -> {
                                    filterPaint?.colorFilter = colorFilter5
                                }
                                R.color.interpretation_color4 -> {
                                    filterPaint?.colorFilter = colorFilter4
                                }
                                R.color.interpretation_color3 -> {
                                    filterPaint?.colorFilter = colorFilter3
                                }
                                R.color.interpretation_color2 -> {
                                    filterPaint?.colorFilter = colorFilter2
                                }
                                R.color.interpretation_color1 -> {
                                    filterPaint?.colorFilter = colorFilter1
                                }
                                R.color.interpretation_color0 -> {
                                    filterPaint?.colorFilter = colorFilter0
                                }
                            }
                            return true
                        }
                    }
                }
            }
        } else {
            filterPaint?.colorFilter = null
        }

        return false
    }

    /**
     * Writes the same five fields as nextStep but leaves the cursor on the current step.
     */
    fun clearStep(interpretation: Int, color: Int, value: Float, type: Int) {
        interpretations[elementIndex][positionIndex][stepIndex] = interpretation
        colors[elementIndex][positionIndex][stepIndex] = color
        values[elementIndex][positionIndex][stepIndex] = value
        types[elementIndex][positionIndex][stepIndex] = type
        timestamps[elementIndex][positionIndex][stepIndex] = (System.currentTimeMillis() / 1000).toInt()
    }

    /**
     * Stores the reading for the current step and then advances, which also marks the next step
     * checked.
     */
    fun nextStep(interpretation: Int, color: Int, value: Float, type: Int) {
        interpretations[elementIndex][positionIndex][stepIndex] = interpretation
        colors[elementIndex][positionIndex][stepIndex] = color
        values[elementIndex][positionIndex][stepIndex] = value
        types[elementIndex][positionIndex][stepIndex] = type
        timestamps[elementIndex][positionIndex][stepIndex] = (System.currentTimeMillis() / 1000).toInt()
        setElementNextStep()
    }

    /**
     * The fields still reference the recycled bitmaps afterwards; init decodes fresh ones.
     */
    fun release() {
        partBitmap1_1?.recycle()
        partBitmap1_2?.recycle()
        partBitmap1_3?.recycle()
        bodyBitmap?.recycle()
        partBitmap2_2?.recycle()
        partBitmap2_3?.recycle()
        partBitmap2_4?.recycle()
        partBitmap2_5?.recycle()
        partBitmap2_6?.recycle()
        partBitmap3_1?.recycle()
        partBitmap3_2?.recycle()
    }

    /**
     * Draws one element's layers and points at startScale. In precision mode it draws at native
     * layout with every position's points; otherwise it uses the on-screen layout for a single
     * position. It writes the scale and offset fields, stroke widths and the passed text paint as
     * side effects.
     */
    fun drawElement(
        canvas: Canvas,
        textPaint: Paint?,
        element: Int,
        startScale: Float,
        pulseScale: Float,
        precision: Boolean,
        position: Int,
        srcRect: Rect,
        dstRect: Rect,
        stepIndex: Int
    ) {
        var startScale = startScale
        var pulseScale = pulseScale

        val scaledWidth = bodyBitmap!!.width * startScale
        val scaledHeight = bodyBitmap!!.height * startScale

        // Element 3 is drawn flipped horizontally around the canvas centre, so shared bitmaps and
        // point coordinates show the mirrored side.
        if (element == 3) {
            canvas.scale(-1f, 1f, canvas.width / 2f, canvas.height / 2f)
        }

        // The precision path draws the body at startScale with no translation, and every stroke is
        // 2 px wide.
        if (precision) {
            srcRect.set(0, 0, bodyBitmap!!.width, bodyBitmap!!.height)
            dstRect.set(0, 0, scaledWidth.toInt(), scaledHeight.toInt())
            strokePaint?.strokeWidth = 2.0f
            fillPaint?.strokeWidth = 2.0f
        } else {
            // Back to the widths init sets, which a precision draw (getBitmap) changed.
            strokePaint?.strokeWidth = Utils.dpToPx(context, 1).toFloat()
            fillPaint?.strokeWidth = 0f
            val sizeFactor: Float
            val pointFactor: Float
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                sizeFactor = 2.5f
                // Picks which horizontal column of the 2.5× enlarged body sits in view. Element 1
                // position 4 shares column 3. Element 3 counts columns from the right: with 5
                // positions, position 1 gives 5 - 1 - 2 = 2 and position 4 gives 5 - 4 - 1 = 0.
                var column = if (element == 1 && position == 4) position - 1 else position
                if (element == 3) {
                    column = if (position > 3) {
                        points[element].size - column - 1
                    } else {
                        points[element].size - column - 2
                    }
                }

                // Integer arithmetic. With a 1080 px canvas and column 2, this gives 540 * 2 + 90
                // = 1170.
                var columnOffsetX = canvas.width / 2 * column + canvas.width / 12

                if (element == 0) {
                    if (position == 1) {
                        columnOffsetX = canvas.width / 2 * 2 + canvas.width / 12
                    }
                }

                // Position 3 of elements 1 and 3 ignores the column and uses five sixths of the
                // canvas width, for example 900 px on a 1080 px canvas.
                if ((element == 1 || element == 3) && position == 3) {
                    columnOffsetX = canvas.width * 5 / 6
                }

                // Element 2 is centred at 2.5× with no column shift or per-position offset.
                if (element == 2) {
                    offsetX = (canvas.width - scaledWidth * 2.5f) / 2f
                    offsetY = (canvas.height - scaledHeight * 2.5f) / 2f
                } else {
                    // Centres the unenlarged width, then shifts left by the column offset and by
                    // the per-position offset scaled to screen pixels.
                    offsetX =
                        (canvas.width - scaledWidth) / 2 - columnOffsetX - offsets[element][position] * startScale
                    offsetY = (canvas.height - scaledHeight * 2.5f) / 2f
                }
                canvas.translate(offsetX, offsetY)
                pointFactor = 1.2f
            } else {
                // Landscape centres the body at 1× and leaves the point pulse unscaled.
                offsetX = (canvas.width - scaledWidth * 1f) / 2f
                offsetY = (canvas.height - scaledHeight * 1f) / 2f
                canvas.translate(offsetX, offsetY)
                pointFactor = 1f
                sizeFactor = 1f
            }

            srcRect.set(0, 0, bodyBitmap!!.width, bodyBitmap!!.height)
            dstRect.set(
                0, 0,
                (scaledWidth * sizeFactor).toInt(),
                (scaledHeight * sizeFactor).toInt()
            )
            // From here on, points and labels use the enlarged scale, and the current point's
            // pulse grows 1.2 times in portrait.
            startScale *= sizeFactor
            pulseScale *= pointFactor
        }

        scale = startScale

        try {

            // A null layer throws at its !!. The exception is caught, the rest of that element's
            // layers are skipped, and the points are still drawn.
            if (element == 0) {
                canvas.drawBitmap(partBitmap1_1!!, srcRect, dstRect, bitmapPaint)

                if (applyColorFilter(element, 0)) {
                    canvas.drawBitmap(partBitmap1_2!!, srcRect, dstRect, filterPaint)
                }
                if (applyColorFilter(element, 1)) {
                    canvas.drawBitmap(partBitmap1_3!!, srcRect, dstRect, filterPaint)
                }
            }

            // Element 1 overlays positions 0, 1, 2 and 4 as layers 2_2 to 2_5. Position 3 sets the
            // filter for layer 2_6.
            if (element == 1) {
                canvas.drawBitmap(bodyBitmap!!, srcRect, dstRect, bitmapPaint)

                if (applyColorFilter(element, 0)) {
                    canvas.drawBitmap(partBitmap2_2!!, srcRect, dstRect, filterPaint)
                }
                if (applyColorFilter(element, 1)) {
                    canvas.drawBitmap(partBitmap2_3!!, srcRect, dstRect, filterPaint)
                }
                if (applyColorFilter(element, 2)) {
                    canvas.drawBitmap(partBitmap2_4!!, srcRect, dstRect, filterPaint)
                }
                if (applyColorFilter(element, 4)) {
                    canvas.drawBitmap(partBitmap2_5!!, srcRect, dstRect, filterPaint)
                }
                // only sets the filter; the last layer is drawn in any case
                applyColorFilter(element, 3)
                partBitmap2_6?.let {
                    canvas.drawBitmap(it, srcRect, dstRect, filterPaint)
                }
            }

            if (element == 2) {
                canvas.drawBitmap(partBitmap3_1!!, srcRect, dstRect, bitmapPaint)

                if (applyColorFilter(element, 0)) {
                    canvas.drawBitmap(partBitmap3_2!!, srcRect, dstRect, filterPaint)
                }
            }

            if (element == 3) {
                canvas.drawBitmap(bodyBitmap!!, srcRect, dstRect, bitmapPaint)

                // The inside car has a single overlay for position 0. Other cars map positions 4,
                // 2, 1 and 0 to layers 2_2 to 2_5, the reverse of element 1's order.
                if (carType == CAR_TYPE_INSIDE_ID) {
                    if (applyColorFilter(element, 0)) {
                        canvas.drawBitmap(partBitmap2_2!!, srcRect, dstRect, filterPaint)
                    }
                } else {
                    if (applyColorFilter(element, 4)) {
                        canvas.drawBitmap(partBitmap2_2!!, srcRect, dstRect, filterPaint)
                    }
                    if (applyColorFilter(element, 2)) {
                        canvas.drawBitmap(partBitmap2_3!!, srcRect, dstRect, filterPaint)
                    }
                    if (applyColorFilter(element, 1)) {
                        canvas.drawBitmap(partBitmap2_4!!, srcRect, dstRect, filterPaint)
                    }
                    if (applyColorFilter(element, 0)) {
                        canvas.drawBitmap(partBitmap2_5!!, srcRect, dstRect, filterPaint)
                    }
                }

                // only sets the filter; the last layer is drawn in any case
                applyColorFilter(element, 3)
                partBitmap2_6?.let {
                    canvas.drawBitmap(it, srcRect, dstRect, filterPaint)
                }
            }
        } catch (ignored: Exception) {
        }

        // Outside edit mode the table points are drawn, and only the given position unless
        // precision asks for every position.
        if (!editMode) {
            var firstPosition = position
            var endPosition = firstPosition + 1
            if (precision) {
                firstPosition = 0
                endPosition = points[element].size
            }

            textPaint?.textSize = textSize * startScale
            // A negative text scale undoes the element-3 canvas flip so the labels read normally.
            if (element == 3) {
                textPaint?.textScaleX = -1.0f
            } else {
                textPaint?.textScaleX = 1.0f
            }
            for (pos in firstPosition until endPosition) {

                // Labels are 1-based step numbers, converted to the RTL digit set when the app
                // language is RTL.
                for (i in 0 until points[element][pos].size) {
                    var label = "" + (i + 1)
                    if (Utils.isLangRTL()) {
                        label = Utils.convertNumbersToArabicOrPersian(label)
                    }
                    // Two-digit labels are drawn 3 units smaller so they fit inside the circle.
                    if (label.length > 1) {
                        textPaint?.textSize = (textSize - 3) * startScale
                    } else {
                        textPaint?.textSize = textSize * startScale
                    }
                    // Centre is (pointRadius / 2 + x) × scale, truncated to whole pixels. With
                    // scale 2, radius 12 and x 100, this gives 12 + 200 = 212.
                    val px = (pointRadius * startScale / 2 + points[element][pos][i][0] * startScale).toInt().toFloat()
                    val py = (pointRadius * startScale / 2 + points[element][pos][i][1] * startScale).toInt().toFloat()
                    val bounds = Rect()
                    // Only the first character is measured, so the label height matches for one-
                    // and two-digit labels.
                    textPaint?.getTextBounds(label, 0, 1, bounds)
                    val textWidth = textPaint?.measureText(label) ?: 0f
                    // top is negative, so this height is negative. Subtracting half of it lowers
                    // the baseline by half the glyph height and centres the digits on the circle.
                    val textHeight = bounds.top - bounds.bottom
                    val realTextX = pointRadius.toFloat() * startScale / 2 + (points[element][pos][i][0].toFloat() * startScale - textWidth / 2)
                    val realTextY = pointRadius.toFloat() * startScale / 2 + (points[element][pos][i][1].toFloat() * startScale - textHeight / 2)

                    // A coloured step is filled with its colour and labelled in white. The step
                    // matching stepIndex gets the pulsing radius plus a red ring 1.2 times larger.
                    if (colors[element][pos][i] != 0) {
                        fillPaint?.color = colors[element][pos][i]
                        textPaint?.color = Color.WHITE
                        if (i == stepIndex) {
                            canvas.drawCircle(
                                px,
                                py,
                                pointRadius * startScale * pulseScale,
                                fillPaint!!
                            )
                            canvas.drawCircle(
                                px,
                                py,
                                pointRadius * startScale * pulseScale,
                                strokePaint!!
                            )
                            canvas.drawCircle(
                                px,
                                py,
                                pointRadius * startScale * pulseScale * 1.2f,
                                highlightPaint!!
                            )
                        } else {
                            canvas.drawCircle(
                                px, py,
                                pointRadius.toFloat() * startScale,
                                fillPaint!!
                            )
                            canvas.drawCircle(
                                px, py,
                                pointRadius.toFloat() * startScale,
                                strokePaint!!
                            )
                        }
                    } else {
                        // An uncoloured step is drawn as an outline only, labelled in black or, in
                        // night mode, in button_color1.
                        textPaint?.color = Color.BLACK
                        if (nightMode) {
                            textPaint?.color = ContextCompat.getColor(context, R.color.button_color1)
                        }
                        if (i == stepIndex) {
                            canvas.drawCircle(
                                px,
                                py,
                                pointRadius * startScale * pulseScale,
                                strokePaint!!
                            )
                            canvas.drawCircle(
                                px,
                                py,
                                pointRadius * startScale * pulseScale * 1.2f,
                                highlightPaint!!
                            )
                        } else {
                            canvas.drawCircle(
                                px, py,
                                pointRadius.toFloat() * startScale,
                                strokePaint!!
                            )
                        }
                    }
                    canvas.drawText(label, realTextX, realTextY, textPaint!!)
                }
            }
        } else {
            // Edit mode draws the editable list at float precision. Every circle pulses, and the
            // active point is outlined with the red highlight paint.
            textPaint?.textSize = textSize * startScale
            if (element == 3) {
                textPaint?.textScaleX = -1.0f
            } else {
                textPaint?.textScaleX = 1.0f
            }
            for (i in 0..currentPoints.size - 1) {
                val point = currentPoints[i]
                var label = "" + (i + 1)
                if (Utils.isLangRTL()) {
                    label = Utils.convertNumbersToArabicOrPersian(label)
                }
                if (label.length > 1) {
                    textPaint?.textSize = (textSize - 3) * startScale
                } else {
                    textPaint?.textSize = textSize * startScale
                }
                val px = pointRadius.toFloat() * startScale / 2 + point.x * startScale
                val py = pointRadius.toFloat() * startScale / 2 + point.y * startScale
                val bounds = Rect()
                textPaint?.getTextBounds(label, 0, 1, bounds)
                val textWidth = textPaint?.measureText(label) ?: 0f
                val textHeight = bounds.top - bounds.bottom
                val realTextX = pointRadius.toFloat() * startScale / 2 + (point.x * startScale - textWidth / 2)
                val realTextY = pointRadius.toFloat() * startScale / 2 + (point.y * startScale - textHeight / 2)
                canvas.drawCircle(
                    px,
                    py,
                    pointRadius * startScale * pulseScale,
                    (if (point.active) highlightPaint else strokePaint)!!
                )
                canvas.drawText(label, realTextX, realTextY, textPaint!!)
            }
        }
    }

    /**
     * Renders one element at body size with scale 1, so table coordinates land on body pixels.
     * Element 3 is flipped around the bitmap centre. A stepIndex of -1 means no point is
     * highlighted, and a separate label paint keeps the view's textPaint unchanged.
     */
    fun getBitmap(carViewElement: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(
            bodyBitmap!!.width, bodyBitmap!!.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        val labelPaint = Paint()
        labelPaint.textSize = 32F
        labelPaint.color = Color.DKGRAY
        labelPaint.isAntiAlias = true

        drawElement(canvas, labelPaint, carViewElement, 1.0f, 1.0f, true, 0, Rect(0, 0, 0, 0), Rect(0, 0, 0, 0), -1)

        return bitmap
    }

    /**
     * Editable point in body-bitmap units. addPoint clears both flags on the other points and sets
     * active on the new one, and drawElement highlights active points.
     */
    class DotPoint(var x: Float, var y: Float) : Serializable {
        var selected = false
        var active = false
    }

    fun getPointsCount(): Int {
        return currentPoints.size
    }

    /**
     * Call it after init. Before init the paints are null and these assignments are skipped, and a
     * later init recreates them in black.
     */
    fun setNightMode() {
        nightMode = true
        strokePaint?.color = ContextCompat.getColor(context, R.color.button_color1)
        fillPaint?.color = ContextCompat.getColor(context, R.color.button_color1)
        textPaint?.color = ContextCompat.getColor(context, R.color.button_color1)
    }

    fun initInside() {
        init(CAR_TYPE_INSIDE_ID)
    }

    /**
     * carViewElementSelected receives the position numbering that positionToElement reads, or the
     * element index for the inside car. carViewAllChecked comes from notifyIfAllChecked.
     */
    interface CarViewCallback {
        fun carViewElementSelected(position: Int)
        fun carViewAllChecked()
    }
}
