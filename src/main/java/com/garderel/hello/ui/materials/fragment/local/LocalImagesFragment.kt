/*
 * Shows local images in a three-column grid, lets the user pick several in order, and submits the
 * picks as new layers. On view creation the view model is asked to load local images; its
 * localImages feed the adapter, and its materialsData fills the live, scene, program and coverage
 * fields used later. Taps toggle entries in selectedItems. The add button turns each pick into an
 * AddLayerBean centered in a 1080 by 1920 area and submits them as JSON tagged
 * "LocalImagesFragment". When codeResult echoes that tag, the host activity is finished.
 */
package com.garderel.hello.ui.materials.fragment.local

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.FragmentLocalImagesBinding
import app.json.JsonUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.LocalImagesBean
import com.garderel.hello.ui.materials.adapter.LocalImagesAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import recycler.GridSpacingItemDecoration

class LocalImagesFragment : BaseViewModelFragment<MaterialViewModel>() {

    lateinit var binding: FragmentLocalImagesBinding

    var liveId = ""
    var sceneId = ""
    var programId = ""

    /**
     * These defaults hold until materialsData emits; coverageType 2 ties a layer to the scene, and
     * any other value ties it to the program.
     */
    var coverageType = 2
    var sceneSize = -1

    /**
     * Keyed by adapter position. A mutableMapOf keeps insertion order, so iterating it yields
     * picks in the order they were made, and that order drives the numbering.
     */
    val selectedItems = mutableMapOf<Int, LocalImagesBean>()

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }


    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = FragmentLocalImagesBinding.inflate(inflater, parent,false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts before the observers attach; LiveData still hands each observer its
        // latest value once it is registered.
        viewModel.loadLocalImages()

        val  data = mutableListOf<LocalImagesBean>()

        val adapter = LocalImagesAdapter(R.layout.item_local_images, data)
        binding.recyclerView.layoutManager = GridLayoutManager(requireAppContext(), 3);
        binding.recyclerView.adapter = adapter;
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //设置间距属性
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(3, 3, 3)
        )

        viewModel.localImages.observe(viewLifecycleOwner) {
            adapter.setNewData(it)
        }

        viewModel.materialsData.observe(viewLifecycleOwner) {
            liveId = it.liveId
            sceneId = it.sceneId
            programId = it.programId
            coverageType = it.coverageType
            sceneSize = it.sceneSize
        }

        // Selecting an unchecked item gives it the next number, so picking positions 4, 1 and 7
        // numbers them 1, 2 and 3. Only that one row is redrawn.
        adapter.setOnItemClickListener{view,position ->
            val dataBean = data[position]
            if (!dataBean.isCheck) {
                dataBean.isCheck = true
                dataBean.position = selectedItems.size + 1
                selectedItems[position] = dataBean
                adapter.notifyItemChanged(position)
            } else {
                // Deselecting can leave a gap in the numbers, so every item is copied with its
                // check cleared, and the remaining picks are renumbered in selection order. After
                // removing position 1 from the example, position 4 becomes 1 and 7 becomes 2. The
                // copies reach the adapter through updateData.
                selectedItems.remove(position)
                val list = ArrayList<LocalImagesBean>()
                for (bean in data) {
                    val b = bean.copy()
                    b.isCheck = false
                    b.position = -1
                    list.add(b)
                }
                var index = 1
                for (entry in selectedItems.entries) {
                    list[entry.key].isCheck = true
                    list[entry.key].position = index
                    index++
                }

                adapter.updateData(list)
            }
        }

        binding.tvAdd.setOnClickListener{

            val list = mutableListOf<AddLayerBean>()
            for ((_, bean) in selectedItems) {
                val bitmap = bean.width
                val bitmapHeight = bean.height
                // These are integer offsets that center the image: a 480 by 1080 image gives
                // indexX 300 and indexY 420. Anything wider than 1080 or taller than 1920 yields a
                // negative offset.
                val indexX = (1080 - bitmap) / 2
                val indexY = (1920 - bitmapHeight) / 2
                val addLayerBean = AddLayerBean()
                addLayerBean.liveId = liveId
                if (coverageType == 2) {
                    addLayerBean.relevancyId = sceneId
                    addLayerBean.parentIndex = -1
                } else {
                    addLayerBean.relevancyId = programId
                    addLayerBean.parentIndex = sceneSize
                    addLayerBean.sceneId = sceneId
                }
                addLayerBean.coverageType = coverageType
                addLayerBean.elementId = "0"
                // Apart from the tag, elementType 3 is the only layer field that differs from what
                // LocalVideoFragment builds; the remaining values are fixed for every pick.
                addLayerBean.elementType = 3
                addLayerBean.localMaterialName = bean.displayName
                addLayerBean.localMaterialUrl = bean.path
                addLayerBean.materialType = 1
                addLayerBean.width = bitmap
                addLayerBean.height = bitmapHeight
                addLayerBean.indexX = indexX
                addLayerBean.indexY = indexY
                addLayerBean.setLock(0)
                addLayerBean.setShow(1)
                addLayerBean.volume = 100
                addLayerBean.angle = 0
                addLayerBean.opacity = 1.0f
                list.add(addLayerBean)
            }
            // All picks are sent in one call, and an empty selection is submitted as is rather
            // than skipped.
            val json = JsonUtils.toJson(list)

            viewModel.submitJsonWithCode(json, "LocalImagesFragment")

        }

        // The tag check keeps this observer from reacting to codeResult values posted for other
        // submissions. The activity then closes with RESULT_CANCELED, but it still carries type 3
        // and the current coverageType as extras.
        viewModel.codeResult.observe(viewLifecycleOwner) {
            if ("LocalImagesFragment" == it){
                val activity = activity
                if (null != activity) {
                    val intent = Intent()
                    intent.putExtra("type", 3)
                    intent.putExtra("coverageType", coverageType)
                    activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                }
            }
        }

    }
}
