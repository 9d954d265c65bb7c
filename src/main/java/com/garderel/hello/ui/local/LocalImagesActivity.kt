/*
 * Shows the device's images in a three-column grid, lets the user pick them in order, and uploads
 * the picks to OSS cloud storage. initData reads intent extras, asks the view model for local
 * images and team details, and wires the observers. Team details set remainingSpace. Tapping add
 * requests an OSS voucher, and when it arrives the selected size is checked against remainingSpace
 * before uploadImages runs. The isCheck flags in imageList decide what is measured and uploaded,
 * and selectedImages keeps the picks in selection order. If isData is set, uploaded paths are
 * returned as a JSON result; otherwise each file is submitted as material JSON through the view
 * model.
 */
package com.garderel.hello.ui.local

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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
import com.garderel.hello.bean.materials.LocalImagesBean
import com.garderel.hello.ui.local.adapter.LocalImageAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import app.binding.ActivityLocalImagesBinding
import recycler.GridSpacingItemDecoration
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.AppUtils
import java.io.File
import java.util.UUID

/**
 * 本地图片页面
 */
class LocalImagesActivity : BaseMVVMActivity<MaterialViewModel>() {

    lateinit var binding: ActivityLocalImagesBinding
    /**
     * When true, successful upload paths are collected and returned under the "json" extra instead
     * of being submitted as materials.
     */
    private var isData: Boolean = false;       //是否只返回上传路径
    /**
     * Stays 0 until team details arrive, so until then any selection with a nonzero total size is
     * reported as lacking space.
     */
    private var remainingSpace: Long = 0L;    //剩余空间
    private val imageList = ArrayList<LocalImagesBean>()   //图片总集合
    /**
     * Keyed by grid position; LinkedHashMap keeps insertion order, which the renumbering after a
     * deselect depends on.
     */
    private val selectedImages = LinkedHashMap<Int, LocalImagesBean>()  //已选图片集合
    /**
     * "group" and "feedback" choose their own upload paths, and any other value uses the member
     * path; "group" also changes relevancyType.
     */
    private var localPath: String = "member"    //上传目录：会员、群、反馈
    /**
     * The limit is only enforced when this is above 0, so the default -1 means no limit.
     */
    private var maxQuantity: Int = -1
    override fun getContentView(): View {
        binding = ActivityLocalImagesBinding.inflate(layoutInflater);
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {

        intent?.let {
            isData = it.getBooleanExtra("isData", false);
            localPath = it.getStringExtra("localPath") ?: "member";
            maxQuantity = it.getIntExtra("localQuantity", -1)
        }

        viewModel.loadLocalImages();
        viewModel.loadTeamDetails();
        val myAdapter = LocalImageAdapter(R.layout.item_h5_local_images, imageList);
        binding.recyclerView.layoutManager = GridLayoutManager(this.appContext, 3);
        binding.recyclerView.adapter = myAdapter;
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false;
        }
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3));

        viewModel.localImages.observe(this) { bean ->
            myAdapter.setNewData(bean);
        }

        myAdapter.setOnItemClickListener { _, position ->
            when {
                // 检查选择上限（取消选择不受限制）
                maxQuantity > 0 && selectedImages.size >= maxQuantity && !imageList[position].isCheck -> {
                    showToastDialog("最多只能上传${maxQuantity}张图片");
                    return@setOnItemClickListener  // 达到上限后不再继续处理点击事件

                }
                else -> {
                    val currentItem = imageList[position];
                    if (!currentItem.isCheck) {
                        currentItem.isCheck = true;
                        // position is the 1-based order badge: with 2 already picked, the new pick
                        // gets 3.
                        currentItem.position = selectedImages.size + 1; // 新选项从1开始
                        selectedImages[position] = currentItem;
                        myAdapter.notifyItemChanged(position);
                    } else {
                        // 取消选择并重新计算序号
                        selectedImages.remove(position);

                        // 重新编号
                        val updatedList = imageList.map {
                            it.copy(isCheck = false, position = -1)
                        }.toMutableList()

                        // Entries come back in insertion order, so picks at grid positions 4, 7
                        // and 2 with 7 removed are renumbered 4→1 and 2→2.
                        selectedImages.entries.forEachIndexed { index, entry ->
                            updatedList[entry.key].isCheck = true;
                            updatedList[entry.key].position = index + 1;
                        }

                        myAdapter.refreshList(updatedList)
                    }
                }
            }

            // 更新已选数量显示
            binding.tvQuantity.setText("已选择${selectedImages.size}张图片");
        }

        binding.tvAdd.setOnClickListener {
            showLoad(false);
            viewModel.loadOssVoucher();
        };

        viewModel.ossVoucher.observe(this, Observer {  // 检查剩余空间后上传图片到OSS 云存储
            var count = 0L;
            // Sums the sizes of the checked files in bytes; File.length gives 0 for a path that
            // does not exist.
            for (item in imageList) {    //计算文件大小
                if (item.isCheck) {
                    val file = File(item.path);
                    count += file.length();
                }
            }
            if (remainingSpace < count) {
                showToastDialog("剩余空间不足")
                dismissLoadDialog();
            } else {
                uploadImages(it)
            }
        })

        viewModel.resultData.observe(this, Observer {});
        binding.ivBack.setOnClickListener {
            finish();
        }
        viewModel.teamDetails.observe(this, Observer {  //团队空间
            // cloudSpaceSize is scaled as gigabytes and cloudSpaceUseSize as megabytes, both into
            // bytes; 1 GB total with 24 MB used gives 1073741824 − 25165824 = 1048576000 bytes.
            val shareSpace = it.cloudSpaceSize * 1024 * 1024 * 1024;  //总空间
            val usedSpace = it.cloudSpaceUseSize * 1024 * 1024;   // 已使用空间
            remainingSpace = (shareSpace - usedSpace);
        })
    }

    override fun setLightStatusBar() {
        // Dark status bar background with light icons.
        window.statusBarColor = getResColor(R.color.black_background)
        insetsController.isAppearanceLightStatusBars = false;
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java;
    }

    //上传图片到OSS 云存储
    private fun uploadImages(bean: OssVoucherData) {
        // 初始化 OSS 客户端
        val endpoint = System.getProperty("hello.ossEndpoint", "https://${bean.region}.aliyuncs.com");
        // Uses the temporary STS key, secret and token from the voucher for this client.
        val credentialProvider = OSSStsTokenCredentialProvider(bean.accessKeyId, bean.accessKeySecret, bean.securityToken)
        val oss = OSSClient(applicationContext, endpoint, credentialProvider);
        // putObject blocks until the upload finishes, so the whole loop runs on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = ArrayList<String>()
            var failed = false
            imageList.forEach { item ->
                if (item.isCheck) {
                    // A random UUID plus everything from the first dot of displayName: "a.b.jpg"
                    // gives ".b.jpg", and a name without a dot gets no extension.
                    val uploadFileName = UUID.randomUUID().toString() + item.displayName.indexOf(".").let { if (it < 0) "" else item.displayName.substring(it) };
                    // Group and member paths sit under the voucher's fileDir and appKey, and
                    // member paths also include the userId; feedback goes to a fixed public
                    // folder.
                    val uploadFilePath = when (localPath) {
                        "group" -> bean.fileDir + AppUtils.appKey + "/group/file/" + uploadFileName
                        "feedback" -> "public/feedback/" + uploadFileName
                        else -> bean.fileDir + AppUtils.appKey + "/member/" + AppUtils.userId + "/file/" + uploadFileName;
                    }
                    // The upload reads from contentUri, while the size check above used path.
                    val put = PutObjectRequest(bean.bucket, uploadFilePath, item.contentUri);
                    // A failed upload is logged and skipped. The loop carries on, that path is
                    // left out, and the screen stays open below with the result still RESULT_OK.
                    try {
                        oss.putObject(put);             //上传文件
                        if (isData) {
                            list.add(uploadFilePath);
                        } else {
                            val submitMaterialJson = buildMaterialJson(item, uploadFilePath)
                            // Each uploaded image is submitted as its own material record, one
                            // call per file.
                            viewModel.submitJson(submitMaterialJson);
                        }
                    } catch (e: ClientException) {
                        e.printStackTrace();
                        failed = true
                    } catch (e: ServiceException) {
                        e.printStackTrace();
                        failed = true
                    }
                }
            }
            // The load and toast dialogs are UI, so they are switched to the main thread.
            withContext(Dispatchers.Main) {
                dismissLoadDialog();
                if (failed) showToastDialog("上传失败")
            }
            // In isData mode the result holds a JSON list of only the paths that uploaded.
            if (isData) {
                val intent = Intent().apply {
                    putExtra("json", JsonUtils.toJson(list))
                }
                this@LocalImagesActivity.setResult(Activity.RESULT_OK, intent);
                if (!failed) finish();
            } else {
                setResult(RESULT_OK)
                if (!failed) finish();
            }
        }
    }

    // 构建 JSON
    private fun buildMaterialJson(bean: LocalImagesBean, uploadFilePath: String): String {
        // Builds the material record; the uploaded path is used as both the file URL and its
        // cover.
        val obj = JSONObject();
        obj.put("materialName", bean.displayName) //素材名称
        obj.put("materialType", 3);  //素材分类
        obj.put("materialUrl", uploadFilePath);  //素材路径
        obj.put("coverUrl", uploadFilePath);   //封面
        obj.put("teamId", AppUtils.appKey)   //团队编码
        // Group uploads are tagged relevancyType "3", and every other upload is tagged "1".
        if (localPath == "group") {   //群成员
            obj.put("relevancyType", "3");    //素材归属
        } else {
            obj.put("relevancyType", "1");    //素材归属
        }
        return obj.toString();
    }

}
