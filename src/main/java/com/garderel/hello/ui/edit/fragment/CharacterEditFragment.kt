/*
 * Shows a horizontal row of template-type tabs above a horizontal list of character cards, both
 * filled from SceneViewModel LiveData, with paging through the adapter's load-more callbacks. On
 * creation it requests page 1 of customized characters. The first result decides whether a
 * customized tab exists: if that page is empty, type "1" templates are loaded instead. Tab clicks
 * reset the page counter and the list, then reload. Load-more requests page + 1 of whatever
 * selectedType reports, and page only advances when a non-empty page arrives. Tapping a card
 * requests its details and marks it selected.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TemplateTypeAdapter
import app.binding.FragmentCharacterBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.TemplateTypeBean
import com.garderel.hello.bean.edit.character.CharacterDataBean
import com.garderel.hello.ui.main.adapter.CharacterAdapter
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseQuickAdapter
import recycler.SpaceItemDecoration

class CharacterEditFragment : BaseViewModelFragment<SceneViewModel>() {
    private lateinit var binding: FragmentCharacterBinding
    private var loading = false
    /**
     * "-1" means nothing picked yet; onCharacterClick compares against this so a tap on the
     * current card does nothing.
     */
    private var selectedId = "-1"
    private val templateTypes = arrayListOf<TemplateTypeBean>()
    /**
     * Highest page already shown for the current type; every follow-up request asks for page + 1.
     */
    private var page = 1
    private val templateAdapter by lazy {
        TemplateTypeAdapter(R.layout.item_template_type, templateTypes)
    }
    /**
     * Handed to characterAdapter at construction and cleared directly in onTemplateTypeClick, so
     * the two must stay the same list.
     */
    private val characters = arrayListOf<CharacterDataBean>()
    private val characterAdapter by lazy {
        CharacterAdapter(R.layout.item_character, characters)
    }
    /**
     * Set from the first customized result; decides whether the tab row starts with the "0" tab
     * and which type selectedType falls back to.
     */
    private var noCustomized = false
    /**
     * Stays true while customized results come back empty, so each empty result repeats the type
     * "1" fallback.
     */
    private var firstLoad = true

    override fun getViewModelClass(): Class<SceneViewModel> = SceneViewModel::class.java
    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        binding = FragmentCharacterBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setFragment(this)
        setupTemplateList()
        setupCharacterObservers()
    }

    private fun setupCharacterObservers() {
        // Requested before the observers below are attached; LiveData hands its latest value to an
        // observer once it is active, so an early result is still delivered.
        viewModel.loadCharacterPage(1)
        binding.rvData.adapter = characterAdapter
        binding.rvData.layoutManager =
            LinearLayoutManager(requireAppContext(), LinearLayoutManager.HORIZONTAL, false)
        val space = resources.getDimension(R.dimen.dp10)
        binding.rvData.addItemDecoration(SpaceItemDecoration(space.toInt()))
        viewModel.submitResult.observe(viewLifecycleOwner) {
            loading = it
        }
        // A newly added layer becomes the selection, so tapping that card again is ignored.
        viewModel.layerAddResult.observe(viewLifecycleOwner) {
            selectedId = it
            characterAdapter.setSelectedImageId(it)
        }
        viewModel.currentScene.observe(viewLifecycleOwner) {
            selectedId = it as String
            characterAdapter.updateSelectedImageId(selectedId)
        }
        // Template results keep their own type and vip and are built with the last flag false,
        // unlike customized ones below.
        viewModel.getCharacterList().observe(viewLifecycleOwner) {
            val characterList = arrayListOf<CharacterDataBean>()
            for (item in it.records) {
                val bean =
                    CharacterDataBean(item.id, item.type, item.actorName, item.actorThumbnail, item.vip, false)
                characterList.add(bean)
            }
            // During a load-more, an empty page ends paging and a non-empty one is appended.
            // Example: page is 1 and page 2 is requested; two records make page 2, zero records
            // show the end footer and page stays 1. Outside load-more, the list is replaced.
            if (characterAdapter.isLoadingMore()) {
                if (characterList.isEmpty()) {
                    characterAdapter.loadMoreEnd(R.layout.item_load_end)
                } else {
                    page++
                    characterAdapter.addData(characterList)
                    characterAdapter.loadMoreComplete()
                }
            } else {
                characterAdapter.setNewData(characterList)
            }
        }
        viewModel.getCharacters().observe(viewLifecycleOwner) {
            if (firstLoad) {
                // Without customized characters, fall back to the template list of type "1"
                if (it.records.isEmpty()) {
                    noCustomized = true
                    viewModel.loadMetaHumans()
                    viewModel.loadCharacterList(page, "1")
                    return@observe
                } else {
                    noCustomized = false
                    viewModel.loadMetaHumans()
                    // Later customized pages must skip the first-result handling above.
                    firstLoad = false
                }
            }

            val characterList = arrayListOf<CharacterDataBean>()
            for (item in it.records) {
                // Customized entries are forced to type "0" and vip 0, with the last flag true.
                val bean =
                    CharacterDataBean(item.id, "0", item.actorName, item.actorThumbnail, 0, true)
                characterList.add(bean)
            }
            if (characterAdapter.isLoadingMore()) {
                if (characterList.isEmpty()) {
                    characterAdapter.loadMoreEnd(R.layout.item_load_end)
                } else {
                    page++
                    characterAdapter.addData(characterList)
                    characterAdapter.loadMoreComplete()
                }
            } else {
                characterAdapter.setNewData(characterList)
            }
        }

        // Paging state is cleared before the listener is attached, so it starts fresh for this
        // view.
        characterAdapter.resetLoadMore()
        characterAdapter.setOnLoadMoreListener(binding.rvData, object : BaseQuickAdapter.LoadMoreListener2 {
            // Reached after loadMoreFail; it shows the loading footer again and re-requests the
            // same page + 1 that failed.
            override fun onRetry() {
                characterAdapter.showLoadMoreLoading(R.layout.item_load)
                val bean = selectedType()
                val count = page + 1
                if (bean.templateType == "0") {
                    viewModel.loadCharacterPage(count)
                } else {
                    viewModel.loadCharacterList(count, bean.templateType)
                }
            }

            override fun onLoadMore() {
                val bean = selectedType()
                val count = page + 1
                if (bean.templateType == "0") {
                    viewModel.loadCharacterPage(count)
                } else {
                    viewModel.loadCharacterList(count, bean.templateType)
                }
            }

        })
        viewModel.errorType.observe(viewLifecycleOwner) {
            // Only errors tagged "characterList" switch the footer to the failed layout; other
            // error tags are left alone.
            if (it == "characterList") {
                characterAdapter.loadMoreFail(R.layout.item_load_failed)
            }
        }

        characterAdapter.setOnItemClickListener { view, position ->
            onCharacterClick(view, position)
        }
    }

    // The tabs come after the first page (they wait for the customized list), and that page asks
    // for the next one at once: until then the list is the customized one, or type "1" without it.
    private fun selectedType() = if (templateTypes.isEmpty()) TemplateTypeBean(if (noCustomized) "1" else "0", "")
        else templateAdapter.getSelectedItem()

    private fun onCharacterClick(view: View, position: Int) {
        if (!isClickInterval()) {
            return
        }
        val item = characters[position]
        // Repeating the current selection would reload its details for nothing.
        if (selectedId == item.id) {
            return
        }
        selectedId = item.id
        // The host loader is shown before the detail request, and the card is highlighted right
        // away rather than after the details arrive.
        showHostLoad()
        viewModel.loadCharacterDetails(selectedId, 3)
        characterAdapter.updateSelectedImageId(item.id)
    }

    private fun setupTemplateList() {
        binding.rvType.adapter = templateAdapter
        binding.rvType.layoutManager =
            LinearLayoutManager(requireAppContext(), LinearLayoutManager.HORIZONTAL, false)

        // The tabs are rebuilt on every emission: the "0" tab comes first only when customized
        // characters exist, followed by the children of the first group only.
        viewModel.publishStatus.observe(viewLifecycleOwner) {
            templateTypes.clear()
            if (!noCustomized) {
                val selected =
                    TemplateTypeBean("0", "定制")
                templateTypes.add(selected)
            }
            if (it.isNotEmpty()) {
                for (item in it[0].children) {
                    val selected =
                        TemplateTypeBean(item.dictKey, item.dictValue)
                    templateTypes.add(selected)
                }
            }
            templateAdapter.notifyDataSetChanged()
        }
        templateAdapter.setOnItemClickListener { view, position ->
            onTemplateTypeClick(view, position)
        }
    }

    private fun onTemplateTypeClick(view: View, position: Int) {
        if (!isClickInterval()) {
            return
        }
        val item = templateTypes[position]
        templateAdapter.setSelectedPosition(position)
        // The counter and list are reset before the request, so the new type starts from page 1
        // and its first result replaces the list rather than appending.
        page = 1
        characters.clear()
        characterAdapter.resetLoadMore()
        characterAdapter.notifyDataSetChanged()
        if (item.templateType == "0") {
            viewModel.loadCharacterPage(page)
        } else {
            viewModel.loadCharacterList(page, item.templateType)
        }
    }


}
