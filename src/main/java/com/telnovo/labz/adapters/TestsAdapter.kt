/*
 * Shows a list of test results as rows, and lets the user reopen tests that have not passed. Each
 * row gets an icon, a name and a result image. The name is the translated title when one exists,
 * else the test's own name. The result image comes from the test's result code. Taps go to the
 * callback only for rows that did not pass.
 */
package com.telnovo.labz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz

import partners.sdk.core.AppConfig
import partners.sdk.core.tests.model.TestModel

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@KeepName
@KeepClassMemberNames
@Keep
class TestsAdapter(var testsList: List<TestModel>, var adapterOnClick: (TestModel) -> Unit) : RecyclerView.Adapter<TestsAdapter.TestViewHolder>() {

    /**
     * Read once when the adapter is built. If it is null, every row falls back to the test's name.
     */
    private val transalation: AppConfig? = TestmLabz.getInstance()!!.partnersSDK

    override fun getItemCount(): Int = testsList.size

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        // The list is read directly, so a replaced testsList only shows once the adapter is
        // notified.
        holder.bind(testsList[position])
    }

    /**
     * The third argument is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder =
        TestViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_test_summary, parent, false)
        )

    inner class TestViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        // Views are looked up once per holder and reused on every bind.
        private val tstIcon: ImageView = view.findViewById(R.id.tstIcon)
        private val tstName: TextView = view.findViewById(R.id.tstName)
        private val tstResult: ImageView = view.findViewById(R.id.tstResult)

        // Result code 1 gives the passed image and -1 the failed image. Any other value, such as
        // 0, counts as not tested.
        private fun getTestResult(testRes: Int): Int = when (testRes) {
            1 -> {
                R.drawable.ic_test_passed
            }
            -1 -> {
                R.drawable.ic_test_failed_padding
            }
            else -> {
                R.drawable.ic_test_not_tested
            }
        }

        fun bind(testModel: TestModel) {
            tstIcon.setImageResource(testModel.iconRes)
            // Prefer the translated title; fall back to the test's own name
            tstName.text = transalation?.let { trans ->
                trans.translate(testModel.titleDetail.key) ?: kotlin.run {
                    // Used when translate returns null for the title key.
                    testModel.name
                }
            } ?: testModel.name

            // The click rule below compares this drawable id, so a result of 0 also stays
            // clickable.
            val testResult = getTestResult(testModel.result)
            tstResult.setImageResource(testResult)

            // Only tests that did not pass can be opened again
            if (testResult != R.drawable.ic_test_passed)
                // Holders are recycled, so the else branch must clear the listener. Without it, a
                // row that once showed an unpassed test would still call back with that old model.
                view.setOnClickListener { adapterOnClick(testModel) }
            else
                view.setOnClickListener(null)


        }

    }
}
