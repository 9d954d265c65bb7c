/*
 * Shows two horizontal lists from SceneViewModel: tabs built from the children of the first voice
 * classify, and a paged list of timbre records for the chosen tab. Choosing a tab resets paging to
 * page 1 and reloads the list. Scrolling to the end asks for page currentPage + 1, and currentPage
 * only moves forward when that page comes back non-empty. Tapping a timbre hands it to the view
 * model, marks it selected and streams its preview through one shared ExoPlayer, whose start and
 * playing flag are driven by a PlaybackListener. The player is stopped with the view and released
 * with the fragment, in both cases only if it was ever built.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import app.adapter.TemplateTypeAdapter
import app.adapter.TimbreAdapter
import app.binding.VoiceBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.TemplateTypeBean
import com.garderel.hello.bean.edit.timbre.TimbreRecord
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseQuickAdapter
import recycler.SpaceItemDecoration

class TimbreListFragment : BaseViewModelFragment<SceneViewModel>() {

  override fun getViewModelClass(): Class<SceneViewModel> {
    return SceneViewModel::class.java
  }

  private lateinit var binding: VoiceBinding
  /**
   * Last page already shown; load-more requests use currentPage + 1, and a tab change sets it back
   * to 1.
   */
  private var currentPage: Int = 1
  private val templateTypes = mutableListOf<TemplateTypeBean>()
  /**
   * Built on first use, so the playerLazy checks in onDestroyView and onDestroy skip a player that
   * was never created; repeat is off so a preview plays once and then reaches STATE_ENDED.
   */
  private val playerLazy = lazy {
    ExoPlayer.Builder(requireAppContext())
      .build()
      .apply {
        repeatMode = Player.REPEAT_MODE_OFF
      }
  }
  private val player by playerLazy

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
    binding = VoiceBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.setFragment(this)
    initTemplateTypes()
    initTimbreList()
  }

  private val templateAdapterLazy = lazy { TemplateTypeAdapter(R.layout.item_template_type,templateTypes) }
  private val templateAdapter by templateAdapterLazy
  private fun initTemplateTypes() {
    viewModel.loadDigitalVoiceClassify()
    binding.rvType.adapter = templateAdapter
    binding.rvType.layoutManager = LinearLayoutManager(
      requireAppContext(),
      RecyclerView.HORIZONTAL,
      false,
    )
    viewModel.getDigitalVoiceClassify().observe(
      viewLifecycleOwner,
      Observer {
        // Tabs are rebuilt from scratch on each emission; an empty result leaves the tab list
        // empty.
        templateTypes.clear()
        if(it.isNotEmpty()) {
          val templateTypeBeans = it[0].children
          templateTypeBeans.forEach { type ->
            val value = TemplateTypeBean(type.dictKey, type.dictValue)
            templateTypes.add(value)
          }
        }
        templateAdapter.notifyDataSetChanged()
      },
    )
    // Clears both the backing list and the adapter before asking for page 1, so no records of the
    // old type remain while the new type loads.
    templateAdapter.setOnItemClickListener { _, position ->
      val templateTypeBean = templateTypes[position]
      templateAdapter.setSelectedPosition(position)
      currentPage = 1
      timbreRecords.clear()
      timbreAdapter.clearData()
      timbreAdapter.notifyDataSetChanged()
      viewModel.loadVoiceList(currentPage, templateTypeBean.templateType)
    }
  }

  /**
   * Shared with timbreAdapter; onTimbreClick looks records up here by adapter position.
   */
  private val timbreRecords = arrayListOf<TimbreRecord>()
  private val timbreAdapter = TimbreAdapter(R.layout.item_timbre_data, timbreRecords)
  private fun initTimbreList() {
    viewModel.loadVoiceList(1, "1")
    binding.rvData.adapter = timbreAdapter
    binding.rvData.layoutManager =
      LinearLayoutManager(
        requireAppContext(),
        RecyclerView.HORIZONTAL,
        false,
      )
    binding.rvData.addItemDecoration(
      SpaceItemDecoration(
        resources.getDimension(R.dimen.dp10).toInt(),
      ),
    )

    viewModel.layerAddResult.observe(
      viewLifecycleOwner,
      Observer {
        timbreAdapter.setSelectedId(it)
      },
    )

    viewModel.voiceList.observe(
      viewLifecycleOwner,
      Observer { record ->
        val records = record.records
        // A load-more response ends paging when empty, or else is appended and advances
        // currentPage: with currentPage 1 the request was for page 2, and a non-empty page 2 sets
        // currentPage to 2. Any other response replaces the list.
        if (timbreAdapter.isLoadingMore()) {
          if (records.isEmpty()) {
            timbreAdapter.loadMoreEnd(R.layout.item_load_end)
          } else {
            currentPage++
            timbreAdapter.addData(records)
            timbreAdapter.loadMoreComplete()
          }
        } else {
          timbreAdapter.setNewData(records)
        }
      },
    )

    timbreAdapter.resetLoadMore()
    timbreAdapter.setOnLoadMoreListener(
      binding.rvData,
      object : BaseQuickAdapter.LoadMoreListener2 {
        override fun onLoadMore() {
          val bean = selectedType()
          viewModel.loadVoiceList(currentPage + 1, bean.templateType)
        }

        // Asks for the same page as the failed load-more, since a failure never advances
        // currentPage.
        override fun onRetry() {
          timbreAdapter.showLoadMoreLoading(R.layout.item_load)
          val bean = selectedType()
          viewModel.loadVoiceList(currentPage + 1, bean.templateType)
        }
      },
    )

    viewModel.errorType.observe(
      viewLifecycleOwner,
      Observer {
        // Only failures tagged getVoiceList put the load-more footer into its failed state.
        if (it == "getVoiceList") timbreAdapter.loadMoreFail(R.layout.item_load_failed)
      },
    )

    timbreAdapter.setOnItemClickListener { view, position ->
      onTimbreClick(view, position)
    }

    viewModel.getCharacterList().observe(
      viewLifecycleOwner,
      Observer {
        // Any new character list stops a running preview and clears the adapter's playing flag.
        if (player.isPlaying) {
          player.stop()
          timbreAdapter.setPlaying(false)
        }
      },
    )
  }

  // The tabs and the first page load side by side, and that page asks for the next one at once:
  // until the tabs are there, the list is the one of classify "1".
  private fun selectedType() = if (templateTypes.isEmpty()) TemplateTypeBean("1", "") else templateAdapter.getSelectedItem()

  private fun onTimbreClick(
    view: View,
    position: Int,
  ) {
    if (!isClickInterval()) return
    val timbreRecord = timbreRecords[position]
    viewModel.setTimbreRecord(timbreRecord)
    // Stopping moves the player to STATE_IDLE, so the listener of the earlier preview detaches
    // itself before the new one is added.
    if (player.isPlaying) player.stop()
    timbreAdapter.setSelectedId(timbreRecord.id)
    // For a previewUrl of "a.mp3" this gives ossPrefix + "/a.mp3".
    val url = AppUtils.ossPrefix.plus("/").plus(timbreRecord.previewUrl)
    val mediaItem = MediaItem.fromUri(url)
    // Playback starts from the listener once the player is ready.
    player.apply {
      setMediaItem(mediaItem)
      prepare()
      addListener(PlaybackListener(this@TimbreListFragment))
    }
  }

  /**
   * Serves one preview: READY sets the playing flag and starts playback, while IDLE or ENDED
   * clears the flag and removes this listener from the player.
   */
  class PlaybackListener(private val fragment: TimbreListFragment) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
      super.onPlaybackStateChanged(playbackState)
      when (playbackState) {
        Player.STATE_READY -> {
          fragment.timbreAdapter.setPlaying(true)
          fragment.player.play()
        }

        Player.STATE_IDLE, Player.STATE_ENDED -> {
          fragment.timbreAdapter.setPlaying(false)
          fragment.player.removeListener(this)
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    timbreAdapter.release()
    if (playerLazy.isInitialized()) player.stop()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Release happens only here, so a view recreated while the fragment lives reuses the same
    // stopped player.
    if (playerLazy.isInitialized()) player.release()
  }
}
