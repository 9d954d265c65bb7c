/*
 * Lets the user pick local audio files from a three-column grid, checks that they fit the team's
 * remaining cloud space, uploads them to Alibaba Cloud OSS and submits a material record for each
 * upload. Selection is held both in each bean's isCheck and position fields and in selectedBeans.
 * Pressing add requests an OSS voucher, and its arrival triggers the size check and then
 * uploadAudios. The space check relies on the team details having set remainingSpace first.
 * targetType decides whether object keys and records go to the group or to the current member.
 */
package com.garderel.hello.ui.local

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.materials.LocalAudioBean
import com.garderel.hello.ui.local.adapter.LocalAudioAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import app.AppUtils
import app.binding.ActivityLocalAudioBinding
import recycler.GridSpacingItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.UUID

class LocalAudioActivity : BaseMVVMActivity<MaterialViewModel>() {
    private val audioBeans: MutableList<LocalAudioBean> = mutableListOf()
    /**
     * Keyed by adapter position; mutableMapOf keeps insertion order, so iterating it gives the
     * order of selection, which the renumbering on deselect relies on.
     */
    private val selectedBeans: MutableMap<Int, LocalAudioBean> = mutableMapOf()
    /**
     * Bytes still free in the team's cloud space; stays 0 until teamDetails arrives, so before
     * then any selection with a nonzero size is refused.
     */
    private var remainingSpace = 0L
    private lateinit var binding: ActivityLocalAudioBinding
    /**
     * Set from the "localPath" extra; only the value "group" changes upload paths and
     * relevancyType, and anything else behaves like the default.
     */
    private var targetType: String = "member"

    override fun getContentView(): View {
        binding = ActivityLocalAudioBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.run {
            getStringExtra("localPath")?.let { targetType = it }
        }

        viewModel.loadLocalAudios()
        viewModel.loadTeamDetails()

        val localAudioAdapter = LocalAudioAdapter(R.layout.item_h5_local_audio, audioBeans)
        binding.recyclerView.layoutManager = GridLayoutManager(appContext, 3)
        binding.recyclerView.adapter = localAudioAdapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3))


        viewModel.localAudios.observe(this) {
            localAudioAdapter.setNewData(it)
        }

        localAudioAdapter.setOnItemClickListener { view, position ->
            val localAudioBean = audioBeans[position]
            if (!localAudioBean.isCheck) {
                localAudioBean.isCheck = true
                // A new selection takes the next number after those already chosen, so the
                // numbering follows click order.
                localAudioBean.position = selectedBeans.size + 1
                selectedBeans.put(position, localAudioBean)
                localAudioAdapter.notifyItemChanged(position)
            } else {
                selectedBeans.remove(position)
                // Deselecting rebuilds the whole list from copies so the remaining selections are
                // renumbered without gaps: select items 4, 0 and 7 (numbered 1, 2, 3), drop 0, and
                // item 4 becomes 1 while item 7 becomes 2.
                val list = mutableListOf<LocalAudioBean>()
                audioBeans.forEach {
                    it.copy().run {
                        this.isCheck = false
                        this.position = -1
                        list.add(this)
                    }
                }
                var index = 1
                selectedBeans.entries.forEach {
                    list[it.key].isCheck = true
                    list[it.key].position = index
                    index++
                }
                localAudioAdapter.refreshList(list)
            }
            binding.tvQuantity.text = "已选择${selectedBeans.size}段音频"
        }
        binding.tvAdd.setOnClickListener {
            showLoad(false)
            viewModel.loadOssVoucher()
        }

        viewModel.ossVoucher.observe(this) {
            // Sums the on-disk sizes of checked items; File.length gives 0 for a path that does
            // not exist, so such an item adds nothing to the total.
            var currentTotalFileSize = 0L
            audioBeans.forEach {
                if (it.isCheck) {
                    currentTotalFileSize += File(it.path).length()
                }
            }
            // When there is too little space, the loading dialog opened by the add button is
            // closed and nothing is uploaded.
            if (remainingSpace < currentTotalFileSize) {
                showToastDialog("剩余空间不足")
                dismissLoadDialog()
                return@observe
            }

            uploadAudios(it)
        }
        viewModel.resultData.observe(this) {

        }
        binding.ivBack.setOnClickListener { finish() }

        viewModel.teamDetails.observe(this) {
            // cloudSpaceSize is scaled by 1024³ and cloudSpaceUseSize by 1024²: a size of 10 with
            // 512 used gives 10,737,418,240 − 536,870,912 = 10,200,547,328 bytes.
            remainingSpace = it.cloudSpaceSize.times(1024L * 1024 * 1024) -  it.cloudSpaceUseSize.times( 1024L*1024)
        }
    }

    private fun uploadAudios(ossVoucherBean: OssVoucherData) {
        // The "hello.ossEndpoint" system property, when set, overrides the endpoint built from the
        // voucher's region.
        val endpoint = System.getProperty("hello.ossEndpoint", "https://${ossVoucherBean.region}.aliyuncs.com")
        val accessKeyId = ossVoucherBean.accessKeyId
        val accessKeySecret = ossVoucherBean.accessKeySecret
        val securityToken = ossVoucherBean.securityToken
        val credentialProvider: OSSCredentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

        val oss = OSSClient(applicationContext, endpoint, credentialProvider)

        // Uploads run one at a time. A file that throws is logged and skipped, and no material is
        // submitted for it; the screen then stays open and says so.
        lifecycleScope.launch(Dispatchers.IO) {
            var failed = false
            audioBeans.forEach {
                if (it.isCheck) {
                    val uuid = UUID.randomUUID().toString()
                    val indexOf = it.displayName.indexOf(".")
                    // The suffix starts at the first dot, so "a.b.mp3" keeps ".b.mp3" and a name
                    // without a dot gets none; a fresh random UUID forms the rest of the name.
                    val suffix = if (indexOf >= 0) it.displayName.substring(indexOf) else ""
                    val fileName = uuid + suffix
                    val objectKey: String = if (targetType == "group") {
                        ossVoucherBean.fileDir + "${AppUtils.appKey}/group/file/$fileName"
                    } else {
                        ossVoucherBean.fileDir + "${AppUtils.appKey}/member/${AppUtils.userId}/file/$fileName"
                    }
                    // The upload reads its bytes through contentUri, while the space check
                    // measured the file at path.
                    val put = PutObjectRequest(ossVoucherBean.bucket, objectKey, it.contentUri)
                    try {
                        oss.putObject(put)
                        val buildUsebSyncJson = buildMaterialJson(it, objectKey)
                        // Runs on the IO coroutine right after each successful put, so records are
                        // submitted one by one in list order.
                        viewModel.submitJson(buildUsebSyncJson)
                    } catch (e: ClientException) {
                        e.printStackTrace()
                        failed = true
                    } catch (e: ServiceException) {
                        e.printStackTrace()
                        failed = true
                    }
                }
            }
            withContext(Dispatchers.Main) {
                dismissLoadDialog()
                if (failed) showToastDialog("上传失败")
            }
            // RESULT_OK is set whatever the per-file outcomes were; after a failure it reaches the
            // caller when the screen is left.
            setResult(RESULT_OK)
            if (!failed) finish()
        }
    }

    private fun buildMaterialJson(
        it: LocalAudioBean,
        path: String
    ): String {
        // materialType is always 2 and teamId carries AppUtils.appKey; relevancyType is "3" for
        // group targets and "1" otherwise.
        return JSONObject().run {
            this.put("materialName", it.displayName)
            put("materialType", 2)
            put("materialUrl", path)
            put("teamId", AppUtils.appKey)
            if (targetType == "group") {
                put("relevancyType", "3")
            } else {
                put("relevancyType", "1")
            }
            toString()
        }
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.black_background)
        // False asks for light status-bar icons over the dark background color.
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }
}
