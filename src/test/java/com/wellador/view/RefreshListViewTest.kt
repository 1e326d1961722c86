/*
 * Exercises RefreshListView with a BaseListAdapter of strings. It checks which of the list, empty
 * and error views is visible as the data changes or showError is called, how item clicks are
 * reported and throttled, and how custom empty and error views take the built-in ones' places. The
 * built-in views' state is read through shown, which checks the parent of the text view with the
 * given id.
 */
package com.wellador.view

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellador.view.controls.listview.BaseListAdapter
import com.wellador.view.controls.listview.RefreshListView
import com.wellador.view.controls.listview.ViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RefreshListViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * JUnit builds a new test-class instance per test, so each test gets its own adapter and no
     * data carries over between tests.
     */
    private val adapter = object : BaseListAdapter<String>(context) {
        override fun getLayoutId(viewType: Int) = R.layout.view_option_item
        override fun onBindItemHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as TextView).text = getMDataList()[position]
        }
    }

    /**
     * The ids name text views inside the empty and error layouts; the assertions check the
     * visibility of their parent.
     */
    private fun RefreshListView.shown(id: Int) = (findViewById<View>(id).parent as View).visibility

    @Test
    fun switchesBetweenListEmptyAndErrorViews() {
        val list = RefreshListView(context)
        list.initRecyclerView(context, adapter)
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)

        adapter.setMDataList(emptyList())
        assertEquals(View.VISIBLE, list.shown(R.id.tvEmptyInfo))
        assertEquals(View.GONE, recycler.visibility)

        // showError hides the empty view even though the data is still empty.
        list.showError()
        assertEquals(View.VISIBLE, list.shown(R.id.tvErrorInfo))
        assertEquals(View.GONE, list.shown(R.id.tvEmptyInfo))

        // Items win over the error flag.
        adapter.setMDataList(listOf("a", "b"))
        assertEquals(View.VISIBLE, recycler.visibility)
        assertEquals(View.GONE, list.shown(R.id.tvErrorInfo))
        assertEquals(View.GONE, list.shown(R.id.tvEmptyInfo))
    }

    @Test
    fun itemClickReportsPositionAndDropsQuickRepeats() {
        val list = RefreshListView(context)
        list.initRecyclerView(context, adapter)
        val clicks = ArrayList<Int>()
        adapter.setItemClick { _, position -> clicks.add(position) }
        adapter.setMDataList(listOf("a", "b"))
        // Measuring and laying out at 720×1280 makes the RecyclerView create its item views;
        // without this, getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val second = list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1)

        second.performClick()
        second.performClick()
        // The second click comes with no time passed and is dropped. After the 600 ms sleep the
        // third click is accepted, so position 1 is recorded twice.
        SystemClock.sleep(600)
        second.performClick()
        assertEquals(listOf(1, 1), clicks)
    }

    @Test
    fun customEmptyAndErrorViewsReplaceTheBuiltInOnes() {
        val list = RefreshListView(context)
        list.initRecyclerView(context, adapter)
        val empty = View(context)
        val error = View(context)
        list.setEmptyView(empty)
        list.setErrorView(error)
        // The custom views replace the built-in empty and error views rather than being added next
        // to them, so the list still holds three children.
        assertEquals(3, list.childCount)
        assertEquals(View.GONE, error.visibility)
        adapter.setMDataList(listOf("a"))
        // Once there are items, the custom empty view is hidden just as the built-in one would be.
        assertEquals(View.GONE, empty.visibility)
        adapter.setMDataList(emptyList())
        list.showError()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(empty.visibility, error.visibility))
        // An adapter may be set before any init method.
        RefreshListView(context).setAdapter(adapter)
    }
}
