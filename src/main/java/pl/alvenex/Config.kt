/*
 * Shared constants: watermark opacity, a config file name and an event key.
 */
package pl.alvenex

const val WATERMARK_OPACITY = 10
const val POINT_PACK_FILE_NAME = "_config_nextpg_android"

const val EVENT_CHANGE_MEASUREMENT_PLACE = "changeMeasurementPlace"
