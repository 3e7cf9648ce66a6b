/*
 * Shows in-game bill records as rows with order ID, date and amount. At construction, the adapter
 * reverses the given list in place, so rows appear in the opposite order to the caller's list, and
 * the caller's list changes as well.
 */
package com.dalvaren.sdk.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvaren.sdk.R
import com.dalvaren.sdk.databinding.ItemIngameBillBinding
import com.dalvaren.sdk.isTablet
import com.dalvaren.sdk.model.InGameBill
import tw.com.tp6gl4cj86.olis_number.OlisNumber

class InGameBillRecyclerAdapter(
    private val activity: Activity,
    private val billList: ArrayList<InGameBill>
) :
    RecyclerView.Adapter<InGameBillRecyclerAdapter.ViewHolder>() {
    init {
        billList.reverse()
    }

    class ViewHolder(activity: Activity, var binding: ItemIngameBillBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The layout is scaled by 0.6 on tablets and by 1 elsewhere.
            OlisNumber.initViewGroupFromXML(binding.root, if (isTablet(activity)) 0.6f else 1f)
        }
    }

    override fun getItemCount() = billList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView positions stay below itemCount, so pos equals position.
        val pos = position % itemCount
        val bill = billList[pos]
        holder.binding.apply {
            Order.text = activity.getString(R.string.InGameBill_Order) + bill.orderId
            Date.text =
                activity.getString(R.string.InGameBill_Date) + bill.depositTime.substring(0, 16)
            // The amount is shown as given, with " NTD" appended.
            Amount.text = activity.getString(R.string.InGameBill_Amount) + bill.amount + " NTD"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIngameBillBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(activity, binding)
    }
}
