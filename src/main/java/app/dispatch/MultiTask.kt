package app.dispatch

import android.content.Intent
import pl.alvenex.R
import pl.alvenex.activities.CarPointsActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.TypeRecyclerViewAdapter
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.CarTypesFragment

// Shared task object; [kind] selects which targets and behaviour a call applies to.
class MultiTask private constructor(val kind: Int, val first: Any, val second: Any) :
    TypeRecyclerViewAdapter.OnItemClickListener {

    /**
     * Each constructor fixes kind from its argument types. Each method casts first and second to
     * what its kind expects.
     */
    constructor(fragment: CarTypesFragment, titles: Array<String>) : this(6, fragment, titles)

    override fun onItemClick(pos: Int) {
        val fragment = first as CarTypesFragment
        val titles = second as Array<String>
        // In demo mode only position 0 opens. Other positions show a notice.
        if (MainActivity.demoMode && pos > 0) {
            fragment.showErrorSnackBar(fragment.getString(R.string.in_full_version))
        } else {
            val intent = Intent(fragment.activity, CarPointsActivity::class.java)
            // pos is sent as the type and also indexes titles for the title, so titles needs an
            // entry for every position.
            intent.putExtra("type", pos)
            intent.putExtra("title", titles[pos])
            fragment.startActivity(intent)
            fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}
