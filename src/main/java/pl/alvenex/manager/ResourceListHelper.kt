/*
 * Appends the string found under the given resource id to the supplied list.
 */
package pl.alvenex.manager

import android.content.res.Resources

fun addStringResource(res: Resources, id: Int, desc: String, toArrayList: ArrayList<String>) {
    toArrayList.add(res.getString(id))
}
