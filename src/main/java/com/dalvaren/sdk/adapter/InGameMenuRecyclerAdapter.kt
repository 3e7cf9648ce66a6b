/*
 * Shows in-game menu cards from a list of InGameMenuType values in list order, so duplicates show
 * as separate cards. Each type maps to its own drawable and title string. A tap on a card reports
 * that card's type through OnItemClickListener, which decides what happens next.
 */
package com.dalvaren.sdk.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvaren.sdk.R
import com.dalvaren.sdk.databinding.ItemIngameMenuBinding
import com.dalvaren.sdk.tool.PrefsTool
import tw.com.tp6gl4cj86.olis_number.OlisNumber

class InGameMenuRecyclerAdapter(
    private val activity: Activity,
    val list: ArrayList<InGameMenuType>,
    val listener: OnItemClickListener
) :
    RecyclerView.Adapter<InGameMenuRecyclerAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(type: InGameMenuType)
    }

    class ViewHolder(var binding: ItemIngameMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            OlisNumber.initViewGroupFromXML(binding.root)
            // A title gets no shift when the language is "zh". Otherwise it is moved down by
            // OlisNumber.getPX(28f).
            binding.Title.translationY =
                if (PrefsTool.language == "zh") 0f else OlisNumber.getPX(28f)
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = list[position % itemCount]
        // Each type sets both the image and the title. If a type had no branch, a reused holder
        // would keep the previous row's card.
        when (type) {
            InGameMenuType.Bill -> {
                holder.binding.Card.setImageResource(R.drawable.ingame_bill)
                holder.binding.Title.text = activity.getString(R.string.InGameMenu_Bill)
            }
            InGameMenuType.Deposit -> {
                holder.binding.Card.setImageResource(R.drawable.ingame_deposit)
                holder.binding.Title.text = activity.getString(R.string.InGameMenu_Deposit)
            }
            InGameMenuType.Gift -> {
                holder.binding.Card.setImageResource(R.drawable.ingame_gift)
                holder.binding.Title.text = activity.getString(R.string.InGameMenu_Gift)
            }
            InGameMenuType.Person -> {
                holder.binding.Card.setImageResource(R.drawable.ingame_person)
                holder.binding.Title.text = activity.getString(R.string.InGameMenu_Person)
            }
            InGameMenuType.Service -> {
                holder.binding.Card.setImageResource(R.drawable.ingame_service)
                holder.binding.Title.text = activity.getString(R.string.InGameMenu_Service)
            }
        }
        // The listener is set again on every bind, so a recycled holder reports the type of its
        // current row.
        holder.binding.Card.setOnClickListener {
            listener.onItemClick(type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIngameMenuBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }
}
