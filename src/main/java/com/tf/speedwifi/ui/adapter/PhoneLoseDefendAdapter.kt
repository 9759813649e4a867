/*
 * RecyclerView adapter for LoseDefend items. Each row shows loseTitle, loseToast, a label chosen
 * by loseState and loseIcon, and a tap callback sits on the label. The list is held by reference
 * and changed in place by the add and set methods. Only the list-taking addData and setData
 * refresh the view, so callers of setPaperAdapter or the single addData must notify themselves.
 */
package com.tf.speedwifi.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.common.resclean.utils.ImageDisplay
import com.tf.speedwifi.R
import com.tf.speedwifi.bean.LoseDefend

class PhoneLoseDefendAdapter : RecyclerView.Adapter<PhoneLoseDefendAdapter.ViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private var loseDefendList: ArrayList<LoseDefend> = arrayListOf()//数据
    /**
     * Holds only the most recently inflated row.
     */
    protected var mView: View? = null

    /**
     * item布局内控件
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each id must exist in item_phone_lose_defend. Otherwise findViewById returns null and
         * this non-null property throws when the holder is created.
         */
        internal var item_lose_defend_name: TextView = itemView.findViewById(R.id.item_lose_defend_name)
        internal var item_lose_defend_toast: TextView = itemView.findViewById(R.id.item_lose_defend_toast)
        internal var item_lose_defend_handle: TextView = itemView.findViewById(R.id.item_lose_defend_handle)
        internal var item_lose_defend_tag: ImageView = itemView.findViewById(R.id.item_lose_defend_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mView = LayoutInflater.from(parent.context).inflate(R.layout.item_phone_lose_defend, parent, false)
        return ViewHolder(mView!!)
    }

    /**
     * 给适配器添加数据
     * 所有数据
     */
    fun setPaperAdapter(fruitList: ArrayList<LoseDefend>) {
        // Keeps the caller's list itself, not a copy, and does not refresh the view.
        this.loseDefendList = fruitList
    }

    /**
     * 获取数据
     */
    fun getData(): ArrayList<LoseDefend> {
        // Returns the live backing list, so edits to it change what is shown.
        return loseDefendList
    }

    /**
     * Duplicates, by equals, are skipped. No refresh is sent, so the caller must notify.
     */
    fun addData(info: LoseDefend) {
        if (!this.loseDefendList.contains(info)) {
            this.loseDefendList.add(info)
        }
    }

    fun addData(info: ArrayList<LoseDefend>) {
        // Only the items not already present, by equals, are appended.
        if (!this.loseDefendList.containsAll(info))
            this.loseDefendList.addAll(info.filter { !this.loseDefendList.contains(it) })
        // Refreshes even when nothing was added.
        notifyDataSetChanged()
    }

    fun setData(info: ArrayList<LoseDefend>) {
        // Replaces the contents of the list this adapter already holds rather than swapping in a
        // new one.
        this.loseDefendList.clear()
        // addAll copies the items in, so later changes to info do not affect this list.
        this.loseDefendList.addAll(info)
        notifyDataSetChanged()
    }

    //------------------------  数据处理-----------------------------
    protected var mIOnItemClickListener: IOnItemClickListener? = null

    /**
     * item处理点击事件
     */
    interface IOnItemClickListener {
        fun onItemViewClick(view: View, position: Int)//实现点击回调
    }

    fun setOnItemClickListener(listener: IOnItemClickListener) {
        this.mIOnItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val loseDefend = loseDefendList[position]//得到item行
        holder.item_lose_defend_name.text = loseDefend.loseTitle
        holder.item_lose_defend_toast.text = loseDefend.loseToast
        // States 1 and 3 set their two labels and 2 blanks the text; other values set nothing.
        when (loseDefend.loseState) {
            1 -> {
                holder.item_lose_defend_handle.text = "待修复"
            }
            2 -> {
                holder.item_lose_defend_handle.text = ""
            }
            3 -> {
                holder.item_lose_defend_handle.text = "已完成"
            }
        }
        ImageDisplay.display(holder.item_lose_defend_tag, loseDefend.loseIcon,2)

        // The handler is attached only if a listener was set before this row was bound.
        if (mIOnItemClickListener != null) {
            holder.item_lose_defend_handle.setOnClickListener {
                // Reports the position captured at bind time.
                this.mIOnItemClickListener!!.onItemViewClick(holder.item_lose_defend_handle, position)
            }
        }
    }

    /**
     * 获取数据的个数
     */
    override fun getItemCount(): Int {
        return loseDefendList.size
    }
}
