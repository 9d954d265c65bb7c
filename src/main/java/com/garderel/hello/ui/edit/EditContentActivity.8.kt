package com.garderel.hello.ui.edit

import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.UserTemplateBean
import com.garderel.hello.bean.edit.SaveLiveBean
import com.garderel.hello.bean.edit.template.UserTemplateCoverage
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import app.json.JsonUtils
import u.s_2
import app.util.ViewModelCache

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    private lateinit var binding: EditContentBinding
    private var cameraEnabled = false

    private var contentType = 2
    private var imageId = "-1"
    private var imageAvatar = ""
    private var imageUrl: String = ""
    private var imageName: String = ""
    private var pageMode = 2
    private var cacheKey = ""
    private val attachedFragments = mutableSetOf<Fragment>()
    private var lensFacing: Int = 1
    private var isReady = false

    fun setupViews() {
        // The avatar takes priority over imageUrl; when both are empty nothing is loaded into
        // ivCheck.
        if (imageAvatar.isNotEmpty()) {
            Glide.with(this)
                .load(AppUtils.userToken + "/" + imageAvatar)
                .g(R.drawable.gray_solid_circle)
                .into(binding.cameraLayout.ivCheck)
        }else{
            if (imageUrl.isNotEmpty()){
                Glide.with(this)
                    .load(AppUtils.userToken + "/" + imageUrl)
                    .g(R.drawable.gray_solid_circle)
                    .into(binding.cameraLayout.ivCheck)
            }
        }
        initVoiceViews()
        getViewModel().loadVoiceDetails(imageId)
        getViewModel().getVoiceDetails().observe(this) {
            pendingIndex = it.vip
            if (it.vip == 1) {
                // The VIP badge is only shown when ivCheck is already visible, but any vip other
                // than 1 always hides it.
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
        }
        getViewModel().getScene().observe(this) {
            // Reset runs before the scene fields are copied, so the new scene's values are not
            // overwritten by it.
            onResetClick()
            pendingIndex = it.vip
            if (it.vip == 1) {
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
            timbreColor = it.voiceCode
            sceneName=it.iconUrl
            layerName=it.iconUrl
            characterId=it.id
            liveContent= it.voiceName


            // Every scene change is sent straight away, built from the scene's icon, id, name and
            // voice code.
            val saveLive = SaveLiveBean(
                contentId = contentId,
                appKey = AppUtils.appKey
            )
            saveLive.imageAvatar = it.iconUrl
            saveLive.imageUrl = it.iconUrl
            saveLive.imageId = it.id
            saveLive.imageName = it.voiceName
            saveLive.voiceCode = it.voiceCode
            val sendSave = JsonUtils.toJson(saveLive)
            val templateId = getTemplateId()
             getViewModel().submitLiveInfo(templateId,sendSave!!,it.iconUrl)
        }


    }
    fun saveTemplate(imageUrl: String){
        val coverageBeans = binding.cameraLayout.canvasView.getSceneList()
        val proportion = binding.cameraLayout.canvasView.getLocalProportion()
        val userTemplateCoverages = ArrayList<UserTemplateCoverage>()
        // Scenes are walked from the last one to the first
        val iterator = coverageBeans.listIterator(coverageBeans.size)
        while (iterator.hasPrevious()) {
            val canvasBean = iterator.previous()
            val bean = UserTemplateCoverage()
            bean.elementId= canvasBean.elementId
            bean.elementType= canvasBean.type
            bean.height= canvasBean.height1920
            bean.width= canvasBean.width1920
            // Canvas coordinates are scaled by the local proportion and truncated, e.g. left 100.0
            // with proportion 1.5 gives indexX 150.
            bean.indexX= (canvasBean.rect.left*proportion).toInt()
            bean.indexY= (canvasBean.rect.top*proportion).toInt()
            if (canvasBean.isLock){
                bean.lock= 1
            }else{
                bean.lock= 0
            }
            // The flag is inverted on save: a hidden scene is stored as show 0, a visible one as
            // show 1.
            if (canvasBean.isHide){
                bean.show= 0
            }else{
                bean.show= 1
            }
            bean.angle= canvasBean.videoRotation.toInt()
            // Alpha 0..255 becomes opacity 0..1, e.g. 128 gives about 0.502.
            bean.opacity= canvasBean.alpha/255f
            bean.sort= canvasBean.sot
            // Volume is stored as a whole percentage, e.g. 0.5 becomes 50; fractions below 1
            // percent are dropped.
            bean.volume = (canvasBean.volume*100).toInt()
            userTemplateCoverages.add(bean)
        }
        val userTemplate = UserTemplateBean(userTemplateCoverages)
        userTemplate.coverUrl = imageUrl
        userTemplate.imageAvatar = imageAvatar
        userTemplate.imageId = imageId
        userTemplate.imageName = imageName
        // The parameter imageUrl shadows the field, so the qualifier is needed to store the
        // activity's own imageUrl here, while coverUrl above takes the parameter.
        userTemplate.imageUrl = this@EditContentActivity.imageUrl
        userTemplate.templateName = cacheKey
        val gson = JsonUtils.toJson(userTemplate)
        getViewModel().submitJson(gson!!)
    }
    fun observeViewModel() {
        getViewModel().getLiveNameData().observe(this) { t ->

            dismissLoadDialog()
            onResetClick()
            setProgressValue(t.size)
            getViewModel().setCurrentPage(getSaveMode())
            // Live name data is appended with true, fragment data below with false.
            binding.cameraLayout.canvasView.appendElements(t!!,true)
        }
        getViewModel().fragmentData.observe(this) { t ->
            dismissLoadDialog()
            onResetClick()
            binding.cameraLayout.canvasView.appendElements(t!!,false)
        }
        getViewModel().getCoverageSource().observe(this) { t ->
            onResetClick()
            // Both branches are the same except for the second removeElement argument, which is
            // true only in edit mode 2.
            if (getEditMode()==2){
                binding.cameraLayout.canvasView.clearMenus()
                binding.cameraLayout.canvasView.removeElement(t!!, true)
                setProgressValue(binding.cameraLayout.canvasView.getSceneSize())
                getViewModel().setCurrentPage(getSaveMode())
            }else{
                binding.cameraLayout.canvasView.clearMenus()
                binding.cameraLayout.canvasView.removeElement(t!!,false)
                setProgressValue(binding.cameraLayout.canvasView.getSceneSize())
                getViewModel().setCurrentPage(getSaveMode())
            }
        }


        getViewModel().getCoverageState().observe(
            this
        ) { layerBeans ->
            binding.cameraLayout.canvasView.replaceBackground(layerBeans!!, true)
        }
    }




    override fun getViewModelClass() =
        SceneViewModel::class.java


    fun setupListeners() {
        initViews()
        observeSceneData()
        bindActions()
        bindClickListeners2()
        bindClickListeners()
        initData()
    }

    fun initCameraProvider() {
        getCameraProviderFuture().a({ onPreviewViewReady() }, h2.a_2.g(this))
    }

    fun bindClickListeners() {
        binding.sceneTab.setOnClickListener { onSceneTabClick(it) }
        binding.liveContentTab.setOnClickListener { onLiveContentTabClick(it) }
        binding.layerTab.setOnClickListener { onLayerTabClick(it) }
        binding.templateTab.setOnClickListener { onTemplateTabClick(it) }
        binding.timbreTab.setOnClickListener { onTimbreTabClick(it) }
        binding.characterTab.setOnClickListener { onCharacterTabClick(it) }
        binding.templateLibraryTab.setOnClickListener { onTemplateLibraryTabClick(it) }
        binding.materialLibraryButton.setOnClickListener { onMaterialLibraryClick(it) }
        binding.stickersButton.setOnClickListener { onStickersClick(it) }
        binding.backgroundButton.setOnClickListener { onBackgroundClick(it) }
    }

    fun switchFragment(clazz: Class<*>) {
        // The same clazz.toString() string is used for the lookup and for the add, so the two must
        // stay in step.
        var newFragment = d1().h0(clazz.toString())
        if (newFragment == null) {
            val transaction = d1().n()
                .setReorderingAllowed(true)
            for (fragment in attachedFragments) {
                transaction.o(fragment)
            }
            transaction.c(R.id.fragmentContainerView, clazz, null,clazz.toString()).h()
        } else if (newFragment.a0()) {
            val transaction = d1().n()
                .setReorderingAllowed(true)
            for (fragment in attachedFragments) {
                transaction.o(fragment)
            }
            transaction.v(newFragment).h()
        }
    }

    fun initBackAndStatus() {
        binding.ivClose.setOnClickListener { onRecommendToggle(it) }
        // This callback replaces the default back behaviour: the activity only finishes when the
        // speed text is "3".
        onBackPressedDispatcher.addCallback {
            if (getSpeedText() != "3") {
                val menusCleared = binding.cameraLayout.canvasView.clearMenus()
                if ( binding.cameraLayout.recommendToggle.e()) {
                    binding.cameraLayout.canvasView.setRecommendedScenarios(false)
                }
                applyRecordingState(menusCleared)
            } else {
                finish()
            }
        }
        getViewModel().getUploadProgress().observe(
            this
        ) { progress ->
            if (progress=="saveLive"){
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("refreshLive")
                dismissLoadDialog()
                finish()
            }else{
                Glide.with(this)
                    .load(AppUtils.userToken + "/" + progress)
                    .g(R.drawable.gray_solid_circle)
                    .into(binding.cameraLayout.ivCheck)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is only stopped for content type 2, while the canvas is always released.
        if (contentType == 2) {
            getPlayer().stop()
            getPlayer().a()
        }
        binding.cameraLayout.canvasView.release()
    }

    override fun onResume() {
        super.onResume()
        if (isReady) {
            // The flag is cleared first so the fragment step runs once per time isReady is set,
            // not on every resume.
            isReady = false
            val fragment = d1().h0(
                SceneEditFragment::class.java.toString()
            )
            if (fragment != null) {
                d1().n()
                    .setReorderingAllowed(true)
                    .o(fragment)
                    .h()
            }
        }
    }


    fun startCamera() {
        // This provider call runs before the cameraEnabled check, so it happens even when the
        // camera stays off.
        getCameraProvider().s()
        if (!cameraEnabled) return
        val resolutionSelector = g0.c_2.a_2()
            .d(g0.a_2.d)
            .build()
        val preview = u.v0_2.a_2()
            .h(resolutionSelector)
            .build()
        val cameraSelector = s_2.a_2()
            .b(lensFacing)
            .build()
        preview.g0(binding.cameraLayout.previewView.surfaceProvider)
        getCameraProvider().g(this, cameraSelector, preview)
    }

}
