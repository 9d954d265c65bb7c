/*
 * Shows a fixed list of tutorials in a two-column grid and opens the picked one in a video screen
 * or a web-page screen, passing its addresses and title as extras. setupRecyclerView builds the
 * list once and hands the same list object to the adapter and to the click handler, so a click
 * position indexes straight into it. The share button offers a fixed list page whose address
 * depends on AppGlobals.debug.
 */
package com.garderel.hello.ui.main.fragment.tutorial

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.AppGlobals
import app.binding.ActivityTutorialBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.main.tutorial.TutorialBean
import com.garderel.hello.ui.main.adapter.TutorialAdapter
import com.garderel.hello.viewmodel.TutorialViewModel
import dialog.WeChatShareDialog

class TutorialActivity: BaseMVVMActivity<TutorialViewModel>() {
    override fun getViewModelClass(): Class<TutorialViewModel> {
        return TutorialViewModel::class.java
    }

    override fun getContentView(): View {
        // binding is lateinit and first set here; reading it before this call throws.
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        setupRecyclerView()
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.ivMore.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun setupRecyclerView() {
        val list: MutableList<TutorialBean> = ArrayList()
        addTutorials(list)
        val adapter = TutorialAdapter(R.layout.item_tutorial, list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(appContext, 2)
        // Position indexes the list directly: a tap on the third cell reads list[2], the
        // scene-building entry added third.
        adapter.setOnItemClickListener { view, position ->
            onItemClick(list, view, position)
        }
    }

    private fun onItemClick(list: List<TutorialBean>, view: View, position: Int) {
        val element = list[position]
        // Type 0 goes to the video screen with the video file as "url" and the web page as
        // "sharingUrl"; any other type opens the page itself in GraphicTutorialActivity. Every
        // entry that addTutorials adds has type 0.
        if (element.type == 0) {
            Bundle().let {
                it.putString("url", element.videoUrl)
                it.putString("sharingUrl", element.url)
                it.putString("title", element.title)
                startActivityWithBundle(VideoTutorialActivity::class.java, it)
            }
        } else {
            Bundle().let {
                it.putString("url", element.url)
                it.putString("title", element.title)
                startActivityWithBundle(GraphicTutorialActivity::class.java, it)
            }
        }
    }

    private lateinit var binding: ActivityTutorialBinding

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        val sharingDialog = WeChatShareDialog()
        sharingDialog.arguments = Bundle().apply {
            putString("type", "web")
            putString("description", "使用教程列表")

            // AppGlobals.debug picks which of two addresses is shared.
            if (AppGlobals.debug){
                putString("url", "http://192.168.101.155:8080/#/tutorial/nvwaLive-m")
            } else {
                putString("url", "https://site.example/#/tutorial/nvwaLive-m")
            }
        }
        sharingDialog.show(supportFragmentManager, "tutorialSharingDialog")
    }

    /**
     * Appends entries in display order, so insertion order fixes grid position; seven entries fill
     * four rows, the last with one cell. Each video address is the media base followed by
     * /public/tutorial/ and a file name, while the share page addresses are fixed.
     */
    fun addTutorials(list: MutableList<TutorialBean>) {
        // The system property hello.mediaUrl, when set, points the videos at another server (runs and tests on this machine).
        val media = System.getProperty("hello.mediaUrl", "https://media.example")
        list.add(
            TutorialBean(0, "如何创建数字人视频","如何创建\n数字人视频", "$media/public/tutorial/create_dig_hm.mp4", "https://site.example/#/tutorial/viewBox/viewVideo5")
        )
        list.add(
            TutorialBean(0, "如何创建数字语音","如何创建\n数字语音", "$media/public/tutorial/create_dig_voice.mp4", "https://site.example/#/tutorial/viewBox/viewVideo7")
        )
        list.add(
            TutorialBean(0, "如何进行场景搭建","如何进行\n场景搭建",  "$media/public/tutorial/build_scen.mp4", "https://site.example/#/tutorial/viewBox/viewVideo1")
        )
        list.add(
            TutorialBean(0, "如何编辑图层与素材","如何编辑\n图层与素材",  "$media/public/tutorial/edit_layers_materials.mp4", "https://site.example/#/tutorial/viewBox/viewVideo3")
        )
        list.add(
            TutorialBean(0, "如何添加多个内容片段","如何添加\n多个内容片段",  "$media/public/tutorial/multiple_fragments2.mp4",
                "https://site.example/#/tutorial/viewBox/viewVideo6")
        )
        list.add(TutorialBean(0, "如何编辑多个直播内容下的图层与素材", "如何编辑\n多个直播内容下\n的图层与素材", "$media/public/tutorial/multiple_fragments.mp4",
            "https://site.example/#/tutorial/viewBox/viewVideo2")
        )
        list.add(
            TutorialBean(0, "如何进行直播", "如何\n进行直播", "$media/public/tutorial/how_live.mp4",
                "https://site.example/#/tutorial/viewBox/viewVideo9")
        )
    }
}
