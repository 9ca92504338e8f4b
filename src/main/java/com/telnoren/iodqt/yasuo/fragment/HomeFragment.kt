/*
 * Home screen with four buttons and two lists of ChangeModel records loaded from LitePal. Each
 * click only records what was chosen, then calls requestLoad. A button stores its number in
 * pendingAction, and a list item is stored in selectedModel, with secondList telling which list it
 * came from. onLoad asks for MANAGE_EXTERNAL_STORAGE and, once it is granted, starts the matching
 * activity and clears that state. Both lists are requeried in initViews and in onResume, so
 * records changed elsewhere appear when the fragment returns.
 */
package com.telnoren.iodqt.yasuo.fragment

import android.Manifest
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnoren.iodqt.yasuo.R
import com.telnoren.iodqt.yasuo.activity.JywjActivity
import com.telnoren.iodqt.yasuo.activity.PicActivity
import com.telnoren.iodqt.yasuo.activity.SPActivity
import com.telnoren.iodqt.yasuo.activity.WenjActivity
import com.telnoren.iodqt.yasuo.activity.YsblistActivity
import com.telnoren.iodqt.yasuo.activity.YswzlbActivity
import com.telnoren.iodqt.yasuo.adapter.ChangeModelAdapter
import com.telnoren.iodqt.yasuo.base.BaseFragment
import com.telnoren.iodqt.yasuo.util.PermissionHelper
import com.telnoren.iodqt.yasuo.entity.ChangeModel
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal

class HomeFragment : BaseFragment() {

    private var type2Models = ArrayList<ChangeModel>()
    private var type1Models = ArrayList<ChangeModel>()
    private var type2Adapter = ChangeModelAdapter(ArrayList())
    private var type1Adapter = ChangeModelAdapter(ArrayList())
    private var secondList = false
    private var selectedModel: ChangeModel? = null

    /**
     * -1 means no button is pending. Values 1 to 4 map to the four activities started in onLoad.
     */
    private var pendingAction = -1

    override fun initViews() {
        fxwj.setOnClickListener {
            pendingAction = 1
            requestLoad()
        }

        wjsp.setOnClickListener {
            pendingAction = 2
            requestLoad()
        }

        yswj.setOnClickListener {
            pendingAction = 3
            type = "1"
            requestLoad()
        }

        qcwj.setOnClickListener {
            pendingAction = 4
            type = "2"
            requestLoad()
        }

        rv_home.layoutManager = LinearLayoutManager(mActivity)
        rv_home.adapter = type2Adapter
        // Item clicks leave pendingAction alone, so the item branch in onLoad runs only while it
        // is still -1.
        type2Adapter.setOnItemClickListener { adapter, view, position ->
            secondList = false
            selectedModel = type2Adapter.getItem(position)
            requestLoad()
        }

        rv_home2.layoutManager = LinearLayoutManager(mActivity)
        rv_home2.adapter = type1Adapter
        type1Adapter.setOnItemClickListener { adapter, view, position ->
            secondList = true
            selectedModel = type1Adapter.getItem(position)
            requestLoad()
        }

        loadModels()

    }

    var type = "2"

    private fun loadModels() {

        // Records whose ys column is "2" feed rv_home, and those with "1" feed rv_home2. The empty
        // view is set only when a query returns nothing.
        type2Models = LitePal.where("ys =?", "2").find(ChangeModel::class.java) as ArrayList<ChangeModel>
        type2Adapter.setNewData(type2Models)
        if (type2Models.size == 0) {
            type2Adapter.setEmptyView(R.layout.enptyview)
        }

        type1Models = LitePal.where("ys =?", "1").find(ChangeModel::class.java) as ArrayList<ChangeModel>
        type1Adapter.setNewData(type1Models)
        if (type1Models.size == 0) {
            type1Adapter.setEmptyView(R.layout.enptyview)
        }
    }


    override fun onLoad() {
        super.onLoad()
        // Runs the pending button or list action once the storage permission is granted
        fxwj.post(Runnable {
            PermissionHelper.request(requireActivity(), object : PermissionHelper.Callback {
                override fun onGranted() {
                    if (pendingAction != -1) {
                        when (pendingAction) {
                            1 -> {
                                startActivity<PicActivity>()
                            }
                            2 -> {
                                startActivity<SPActivity>()
                            }
                            3 -> {
                                startActivity<YsblistActivity>()
                            }
                            4 -> {
                                startActivity<YswzlbActivity>()
                            }
                        }
                    } else {
                        // A list click was made. Records from rv_home2 open JywjActivity with the
                        // path, and those from rv_home open WenjActivity with flag 3 and the path.
                        selectedModel?.let { model ->
                            if (secondList){
                                startActivity<JywjActivity>(
                                   "path" to model.path
                                )
                            }else{
                                startActivity<WenjActivity>(
                                    "flag" to 3,
                                    "path" to model.path
                                )
                            }
                        }
                    }

                    // Clearing both after each grant keeps a later onLoad from replaying the same
                    // action. With neither set, onGranted starts nothing.
                    selectedModel = null
                    pendingAction = -1
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home

    }

    /**
     * Requeries so both lists reflect records added or removed while another screen was shown.
     */
    override fun onResume() {
        super.onResume()
        loadModels()
    }

}
