package com.garderel.hello.ui.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import app.AppUtils
import app.binding.EditContentBinding
import app.json.JsonUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.template.HotTemplateCoverages
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.ui.materials.MyMaterialsActivity
import com.garderel.hello.viewmodel.SceneViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.UUID

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {

    private lateinit var binding: EditContentBinding
    private lateinit var coverageLauncher: ActivityResultLauncher<Intent>
    private var isCapturing = false
    private var pendingIndex = 0
    private var isCoverageSet = false
    private var coverageType = 0
    private var coverageType2 = 2
    private var progressValue = 0
    private var ossVoucher: OssVoucherData? = null
    private var liveId = ""
    private var liveName = ""
    private var sceneId = ""
    private var programId = ""
    private var characterName = ""
    private var imageId = "-1"
    private var imageAvatar = ""
    private var imageUrl = ""
    private var imageName = ""
    private var contentType = 2
    private var captureMode = 0

    /**
     * The scene relevancy and editor are cleared before the template is applied, so layers from an
     * earlier template do not stay in the scene.
     */
    private fun onTemplateLoaded(hotRecords: HotRecords) {
        coverageType2 = 2
        viewModel.setSelectedIndex(coverageType2)
        // 重置数据
        viewModel.releaseRelevancy(sceneId)
        binding.cameraLayout.editor.reset()
        viewModel.setSelectedId(programId)
        val coverages = hotRecords.templateCoverages.toMutableList()
        when (contentType) {
            1 -> { // 数字人
                showLoading()
                binding.cameraLayout.editor.prepare()
                binding.cameraLayout.editor.setCharacterUrl(hotRecords.imageUrl)
                pendingIndex = hotRecords.vip
                // ivVip is only shown when ivCheck is visible; if vip is 1 but ivCheck is hidden,
                // ivVip keeps its current visibility.
                if (pendingIndex == 1) {
                    if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                        binding.cameraLayout.ivVip.visibility = View.VISIBLE
                    }
                } else {
                    binding.cameraLayout.ivVip.visibility = View.GONE
                }
                imageAvatar = hotRecords.imageAvatar
                imageUrl = hotRecords.imageUrl
                imageId = hotRecords.imageId
                imageName = hotRecords.imageName
                viewModel.setImageUrl(imageUrl)
                viewModel.setImageId2(imageId)
                viewModel.setImageId(imageId)
                val liveJson = JSONObject()
                // Only the first layer with elementType 4 is used. The geometry keys in liveJson
                // are only set when such a layer exists, while the identity keys below are always
                // sent.
                val element = coverages.find { it.elementType == 4 }
                element?.let { coverage ->
                    viewModel.loadCharacterDetails(imageId)
                    val programJson = JSONObject()
                    programJson.put("fragmentType", 1)
                    programJson.put("direction", 2)
                    programJson.put("liveId", liveId)
                    programJson.put("contentId", coverage.elementId)
                    programJson.put("contentUrl", coverage.materialUrl)
                    programJson.put("fragmentName", "示例")
                    viewModel.saveProgram(liveId, programJson.toString())
                    viewModel.setCurrentPage2(2)
                    liveJson.put("angle", coverage.angle)
                    liveJson.put("width", coverage.width)
                    liveJson.put("height", coverage.height)
                    liveJson.put("indexX", coverage.indexX)
                    liveJson.put("indexY", coverage.indexY)
                    liveJson.put("opacity", coverage.opacity)
                    liveJson.put("volume", coverage.volume)
                    val addLayerBean = AddLayerBean()
                    addLayerBean.liveId = liveId
                    addLayerBean.relevancyId = sceneId
                    addLayerBean.coverageType = coverageType2
                    addLayerBean.elementId = coverage.elementId
                    addLayerBean.elementType = coverage.elementType
                    addLayerBean.width = coverage.width
                    addLayerBean.height = coverage.height
                    addLayerBean.indexX = coverage.indexX
                    addLayerBean.indexY = coverage.indexY
                    addLayerBean.lock = coverage.isLock
                    addLayerBean.show = coverage.isShow
                    addLayerBean.sort = coverage.sot
                    // Layer volume is always 100 here, whatever coverage.volume holds; liveJson
                    // above does carry coverage.volume.
                    addLayerBean.volume = 100
                    addLayerBean.angle = coverage.angle
                    addLayerBean.opacity = coverage.opacity
                    viewModel.addLayerToScenes(liveId, sceneId, addLayerBean)
                }
                liveJson.put("teamId", AppUtils.appKey)
                liveJson.put("liveName", liveName)
                liveJson.put("imageAvatar", imageAvatar)
                liveJson.put("imageUrl", imageUrl)
                liveJson.put("imageId", imageId)
                liveJson.put("imageName", imageName)
                viewModel.submitLiveInfo(liveId, liveJson.toString(), hotRecords.imageAvatar)
            }
            2 -> {
                // 去掉第一个数字人图层
                val index = coverages.indexOfFirst { it.elementType == 4 }
                if (index >= 0) {
                    coverages.removeAt(index)
                }
            }
        }
        val addLayerBeans = ArrayList<AddLayerBean>()
        for (coverage in coverages) {
            val addLayerBean = AddLayerBean()
            addLayerBean.liveId = liveId
            addLayerBean.relevancyId = sceneId
            addLayerBean.coverageType = coverageType2
            addLayerBean.elementId = coverage.elementId
            addLayerBean.elementType = coverage.elementType
            addLayerBean.width = coverage.width
            addLayerBean.height = coverage.height
            addLayerBean.indexX = coverage.indexX
            addLayerBean.indexY = coverage.indexY
            addLayerBean.lock = coverage.isLock
            addLayerBean.show = coverage.isShow
            addLayerBean.sort = coverage.sot
            // Volume is fixed at 100 for every layer in the batch.
            addLayerBean.volume = 100
            addLayerBean.angle = coverage.angle
            addLayerBean.opacity = coverage.opacity
            addLayerBeans.add(addLayerBean)
        }
        val json = JsonUtils.toJson(addLayerBeans)
        // When progressValue is 0 the layers are submitted as new coverage; otherwise they go
        // through loadRelevancyList.
        if (progressValue == 0) {
            // Throws if JsonUtils returns null for the list.
            viewModel.submitCoverage(json!!, sceneId, coverageType2)
        } else {
            viewModel.loadRelevancyList(json!!, sceneId, coverageType2)
        }
    }

    private fun onNextClick() {
        // In captureMode 1 the materials picker opens with the current scene context, and no
        // selection check is made.
        if (captureMode == 1) {
            val intent = Intent(this, MyMaterialsActivity::class.java)
            val bundle = Bundle().apply {
                putString("liveId", liveId)
                putString("sceneId", sceneId)
                putString("programId", programId)
                putInt("coverageType", coverageType2)
                putInt("sceneSize", binding.cameraLayout.editor.getSceneSize())
            }
            intent.putExtras(bundle)
            coverageLauncher.launch(intent)
        } else {
            when (contentType) {
                1 -> { // 数字人
                    // "-1" is the initial imageId, which means no digital human has been picked
                    // yet.
                    if (imageId == "-1") {
                        showToastDialog("请先选择数字人")
                        return
                    }
                }
                2 -> {
                    if (characterName.isEmpty()) {
                        showToastDialog("请先选择音色")
                        return
                    }
                }
            }
            // Content types other than 1 and 2 reach this call with no selection check.
            viewModel.checkMaterialStatus(liveId, 3)
        }
    }

    /**
     * Every tab and checkbox is reset before one is highlighted. An unknown key leaves all of them
     * grey and unchecked.
     */
    private fun selectTab(string: String) {
        // 所有标签恢复初始颜色
        binding.tvScene.setTextColor(getResColor(R.color.grey))
        binding.tvLiveContent.setTextColor(getResColor(R.color.grey))
        binding.tvLayer.setTextColor(getResColor(R.color.grey))
        binding.tvMyTemplate.setTextColor(getResColor(R.color.grey))

        // 重置所有状态提示
        binding.cbTimbre.isChecked = false
        binding.cbCharacter.isChecked = false
        binding.cbTemplateLibrary.isChecked = false
        binding.cbMaterialLibrary.isChecked = false
        binding.cbStickers.isChecked = false
        binding.cbBackground.isChecked = false

        // 根据 selectTab 的值设置 UI
        when (string) {
            "tvLiveContent" -> {
                binding.tvLiveContent.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
            }
            "tvScene" -> {
                binding.tvScene.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "tvLayer" -> {
                binding.tvLayer.setTextColor(getResColor(R.color.purple))
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "tvMyTemplate" -> {
                binding.tvMyTemplate.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbTimbre" -> { // 修改音色
                binding.cbTimbre.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                stopPlayback()
            }
            "cbCharacter" -> { // 修改数字人
                binding.cbCharacter.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                stopPlayback()
            }
            "cbTemplateLibrary" -> { // 修改模板库
                binding.cbTemplateLibrary.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbMaterialLibrary" -> { // 修改素材库
                binding.cbMaterialLibrary.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbStickers" -> { // 修改贴纸
                binding.cbStickers.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbBackground" -> { // 修改背景
                binding.cbBackground.isChecked = true
                binding.cameraLayout.editor.enableEditing()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
        }
    }

    /**
     * Does nothing unless a coverage is playing. The flag is cleared first, so repeated calls are
     * no-ops.
     */
    private fun stopPlayback() {
        if (isCoverageSet) {
            isCoverageSet = false
            viewModel.setEnabled(isCoverageSet)
            when (contentType) {
                1 -> { // 数字人
                    binding.cameraLayout.editor.pausePreview()
                    binding.cameraLayout.editor.applyCoverage(coverageType, programId, coverageType2)
                }
                // Type 2 also stops the audio player before pausing the preview.
                2 -> {
                    getPlayer().stop()
                    binding.cameraLayout.editor.pausePreview()
                    binding.cameraLayout.editor.applyCoverage(coverageType, programId, coverageType2)
                }
            }
            // Resets the button icon so the next tap shows play again.
            binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
        }
    }

    /**
     * Returns without uploading when no OSS voucher is held. putObject is a blocking call, so this
     * should run off the main thread; only submitLive is switched back to Main, while saveTemplate
     * runs on the caller's dispatcher.
     */
    private suspend fun uploadCover() {
        val voucher = ossVoucher ?: return
        val endpoint = "https://" + voucher.region + ".aliyuncs.com"
        val credentialProvider = OSSStsTokenCredentialProvider(
            voucher.accessKeyId, voucher.accessKeySecret, voucher.securityToken
        )
        val oss = OSSClient(applicationContext, endpoint, credentialProvider)
        // Captures go under file/ with a random UUID name, so repeated captures never overwrite
        // each other. Covers go under face/ as liveId-millis, e.g. liveId "42" at 1700000000000
        // gives "42-1700000000000.jpg".
        val objectKey: String = if (isCapturing) {
            val uuid = UUID.randomUUID()
            "${voucher.fileDir}${AppUtils.appKey}/member/${AppUtils.userId}/file/$uuid.jpg"
        } else {
            // This local imageName shadows the field; the field is not changed here.
            val imageName = liveId + "-" + System.currentTimeMillis() + ".jpg"
            "${voucher.fileDir}${AppUtils.appKey}/member/${AppUtils.userId}/face/$imageName"
        }
        // The cover must already exist at filesDir/CoverImage/<liveName>.jpg; it is read from
        // there, not created here.
        val file = application.filesDir.toString() + "/CoverImage/$liveName.jpg"
        val request = PutObjectRequest(voucher.bucket, objectKey, file)
        try {
            oss.putObject(request)
            if (isCapturing) {
                saveTemplate(objectKey)
                return
            }
            withContext(Dispatchers.Main) {
                viewModel.submitLive(getTemplateId(this@EditContentActivity), getContentId(this@EditContentActivity), getRelevancyId(this@EditContentActivity), objectKey)
            }
        } catch (e: ClientException) {
            e.printStackTrace()
        } catch (e: ServiceException) {
            e.printStackTrace()
        }
    }

}
