/*
 * Robolectric tests that a CarView rebuilt from another view's serialized state matches it.
 * Readings are copied through their value, interpretation, color, type, timestamp and checked
 * strings. Edited measuring points are copied through getPointsJson and loadPoints. Both tests
 * copy through the public getters and setters only, so they check the serialized form rather than
 * any shared object.
 */
package pl.alvenex.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarViewJsonTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun readingsRoundTripThroughTheirJson() {
        val view = CarView(context).apply {
            init(0)
            setElement(3)
            // Two readings with different arguments, one of them negative, so the copied value,
            // type and color strings are not uniform.
            nextStep(2, 3, 140.5f, 1)
            nextStep(4, 5, -1f, 0)
        }
        val copy = CarView(context).apply {
            init(0)
            setValues(view.getValues())
            setInterpretations(view.getInterpretations())
            setColors(view.getColors())
            setTypes(view.getTypes())
            setTimestamps(view.getTimestamps())
            setChecked(view.getChecked())
        }
        assertEquals(view.getValues(), copy.getValues())
        assertEquals(view.getInterpretations(), copy.getInterpretations())
        assertEquals(view.getColors(), copy.getColors())
        assertEquals(view.getTypes(), copy.getTypes())
        assertEquals(view.getTimestamps(), copy.getTimestamps())
        // The element average is derived from the readings, so a match shows the values were
        // parsed back, not only the strings.
        assertEquals(view.getElementAvg(1, 1, 0), copy.getElementAvg(1, 1, 0))
    }

    @Test
    fun editedPointsRoundTripThroughTheirJson() {
        val view = CarView(context).apply {
            setEditMode(true, 0)
            setElement(0)
            addPoint()
            addPoint()
            // Two points are added to part 0 and one is removed, so part 0 has one more point than
            // the default.
            removePoint()
            setElement(8)
            addPoint()
        }
        // A view with default points, used as the baseline count for each part.
        val fresh = CarView(context).apply { setEditMode(true, 0) }
        val json = view.getPointsJson()
        val copy = CarView(context).apply {
            setEditMode(true, 0)
            loadPoints(json)
        }
        // Serializing the loaded points gives back the same JSON.
        assertEquals(json, copy.getPointsJson())
        // Part 0 is element 0 position 0 (key 0), part 8 element 3 position 4 (key 304).
        assertEquals(fresh.getOrCreatePoints(0, 0).size + 1, copy.getOrCreatePoints(0, 0).size)
        assertEquals(fresh.getOrCreatePoints(3, 4).size + 1, copy.getOrCreatePoints(3, 4).size)
    }
}
