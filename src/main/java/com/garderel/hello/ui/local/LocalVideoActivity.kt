/*
 * Lets the user pick local videos from a two-column grid, numbering each pick in click order, then
 * uploads the picked files to OSS with temporary STS credentials and reports each stored object to
 * the view model. initData wires the view model's live data: the video list fills the adapter, and
 * team details set remainingSpace. The add button requests a voucher, whose observer compares the
 * picked files' total size with remainingSpace before calling uploadToOss. Selection state is held
 * both in each bean's isCheck and position and in selectedVideos, keyed by grid position.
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
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.materials.LocalVideoBean
import com.garderel.hello.ui.local.adapter.LocalVideoAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import app.binding.ActivityLocalVideoBinding
import app.AppUtils
import recycler.GridSpacingItemDecoration
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LocalVideoActivity : BaseMVVMActivity<MaterialViewModel>() {

    private lateinit var binding: ActivityLocalVideoBinding

    private val videoList = ArrayList<LocalVideoBean>()
    /**
     * Keyed by grid position; insertion order is what the renumbering loop on deselect follows, so
     * numbers stay in pick order.
     */
    private val selectedVideos = LinkedHashMap<Int, LocalVideoBean>()
    /**
     * Replaced by the "localPath" extra when present; it picks both the object key path and
     * relevancyType.
     */
    private var sourceType: String = "member" // "group" or "member"
    /**
     * Stays 0 until team details arrive, so until then any picked file with a non-zero size fails
     * the space check.
     */
    private var remainingSpace: Long = 0 // 剩余存储空间（字节）

    override fun getViewModelClass() = MaterialViewModel::class.java

    override fun getContentView(): View {
        binding = ActivityLocalVideoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("localPath")?.let { sourceType = it }

        viewModel.loadLocalVideos()
        viewModel.loadTeamDetails()

        val adapter = LocalVideoAdapter(R.layout.item_h5_local_video, videoList)
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(appContext, 2)
            this.adapter = adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(GridSpacingItemDecoration(2, 3, 3))
        }

        viewModel.localVideos.observe(this) { list ->
            adapter.setNewData(list)
        }

        adapter.setOnItemClickListener { _, position ->
            val bean = videoList[position]
            if (!bean.isCheck) {
                bean.isCheck = true
                // The number is taken before the insert, so with two already picked the third
                // shows 3.
                bean.position = selectedVideos.size + 1
                selectedVideos[position] = bean
                adapter.notifyItemChanged(position)
            } else {
                selectedVideos.remove(position)
                // Deselecting rebuilds copies with every mark cleared, then renumbers the
                // remaining picks from 1; picks A=1, B=2, C=3 with B removed give A=1, C=2.
                val newList = videoList.map { it.copy().apply { isCheck = false; this.position = -1 } }
                var index = 1
                for (entry in selectedVideos) {
                    newList[entry.key].isCheck = true
                    newList[entry.key].position = index++
                }
                adapter.refreshList(newList)
            }
            binding.tvQuantity.text = "已选择${selectedVideos.size}段视频"
        }

        binding.tvAdd.setOnClickListener {
            showLoad(false)
            viewModel.loadOssVoucher()
        }

        viewModel.ossVoucher.observe(this) { voucher ->
            var totalSize = 0L
            // Sums the on-disk length of each checked bean's path; File.length() gives 0 for a
            // missing file.
            for (bean in videoList) if (bean.isCheck) totalSize += File(bean.path).length()
            if (remainingSpace < totalSize) {
                showToastDialog("剩余空间不足")
                dismissLoadDialog()
            } else {
                uploadToOss(voucher)
            }
        }

        viewModel.resultData.observe(this) {}

        binding.ivBack.setOnClickListener { finish() }

        viewModel.teamDetails.observe(this) { data ->
            val total = data.cloudSpaceSize * 1024 * 1024 * 1024
            val used = data.cloudSpaceUseSize * 1024 * 1024
            remainingSpace = total - used
        }
    }

    private fun uploadToOss(voucher: OssVoucherData) {
        lifecycleScope.launch(Dispatchers.IO) {
            // A "hello.ossEndpoint" system property overrides the endpoint built from the voucher
            // region.
            val endpoint = System.getProperty("hello.ossEndpoint", "https://" + voucher.region + ".aliyuncs.com")
            val credentialProvider = OSSStsTokenCredentialProvider(
                voucher.accessKeyId, voucher.accessKeySecret, voucher.securityToken
            )
            val oss = OSSClient(applicationContext, endpoint, credentialProvider)

            var failed = false
            for (bean in videoList) {
                if (!bean.isCheck) continue
                // The extension is kept from the first dot, so "a.b.mp4" gives ".b.mp4". A name
                // without a dot gets no extension.
                val fileName = UUID.randomUUID().toString() + bean.displayName.indexOf(".", 0, false).let { if (it >= 0) bean.displayName.substring(it) else "" }
                val objectKey = if (sourceType == "group") {
                    // Group keys sit under the app key alone, while member keys also nest under
                    // the user id.
                    voucher.fileDir + AppUtils.appKey + "/group/file/" + fileName
                } else {
                    voucher.fileDir + AppUtils.appKey + "/member/" + AppUtils.userId + "/file/" + fileName
                }

                // The upload reads the content URI, while the space check read the file path.
                val put = PutObjectRequest(voucher.bucket, objectKey, bean.contentUri)
                // A failed upload is logged and the loop goes on; the screen then stays open below.
                try {
                    oss.putObject(put)
                    val json = toMaterialJson(bean, objectKey)
                    // A record is submitted only after putObject returns, so files that fail are
                    // never recorded.
                    viewModel.submitJson(json)
                } catch (e: ClientException) {
                    e.printStackTrace()
                    failed = true
                } catch (e: ServiceException) {
                    e.printStackTrace()
                    failed = true
                }
            }

            // The dialog, result and finish must run on the main thread. After a failed upload the
            // screen stays open and says so; RESULT_OK still reaches the caller when it is left.
            withContext(Dispatchers.Main) {
                dismissLoadDialog()
                setResult(RESULT_OK)
                if (failed) showToastDialog("上传失败") else finish()
            }
        }
    }

    /**
     * Builds the record sent for one uploaded video, pointing materialUrl at the object key rather
     * than a full URL.
     */
    fun toMaterialJson(bean: LocalVideoBean, objectKey: String): String {
        return JSONObject().apply {
            put("materialName", bean.displayName)
            put("materialType", 1)
            put("materialUrl", objectKey)
            put("teamId", AppUtils.appKey)
            // Gives "3" for group and "1" for member, following the same sourceType test as the
            // object key.
            put("relevancyType", if (sourceType == "group") "3" else "1")
        }.toString()
    }
}
