package com.garderel.hello.ui.edit

import android.view.View
import android.widget.SeekBar
import androidx.activity.result.b_2
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.view.SwitchImageView
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import app.json.JsonUtils
import listener.OnCameraCanvasListener

/**
 * Editing screen for one scene's canvas layers. Each gesture or control builds an AddLayerBean,
 * serializes it to JSON and hands it to SceneViewModel with an action string.
 */
class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    private lateinit var resultLauncher: b_2<*>

    private var ttsData: TtsData? = null

    private lateinit var binding: EditContentBinding

    private var sortAction = 0

    private var cameraEnabled = false

    override fun setupListeners() {
        // Program layers (isProgram) are keyed by templateKey and also carry sceneId and
        // parentIndex. Other layers are keyed by currentSceneId.
        binding.cameraLayout.canvasView.setOnCameraCanvasListener(object : OnCameraCanvasListener {
            override fun onLayerOrderChanged(data: MutableList<String>) {
                viewModel.updateLayers(data)
                refreshLayerList()
            }

            override fun onLayerSelected(
                index: Int,
                bean: CameraCanvasBean?,
                isSelected: Boolean
            ) {
                // Selecting a layer swaps the scene toolbar for the per-layer controls.
                // Deselecting does the reverse and sets selectedIndex to -1.
                if (isSelected) {
                    selectedIndex = index
                    binding.cameraLayout.btnAddLayer.visibility = View.GONE
                    binding.cameraLayout.switchPreview.visibility = View.GONE
                    binding.cameraLayout.btnSceneList.visibility = View.GONE
                    binding.cameraLayout.btnBackground.visibility = View.GONE
                    binding.cameraLayout.btnSetting.visibility = View.GONE
                    binding.cameraLayout.btnPreviewOption.visibility = View.GONE
                    binding.cameraLayout.btnCharacter.visibility = View.GONE

                    binding.cameraLayout.switchLock.visibility = View.VISIBLE
                    binding.cameraLayout.switchHide.visibility = View.VISIBLE
                    binding.cameraLayout.btnCamera.visibility = View.VISIBLE
                    binding.cameraLayout.btnLower.visibility = View.VISIBLE
                    binding.cameraLayout.btnRaise.visibility = View.VISIBLE
                    // If bean is null, the lock, hide and alpha controls keep whatever the
                    // previous layer left in them.
                    if (bean != null) {
                        binding.cameraLayout.switchLock.setChecked(bean.isLock)
                        binding.cameraLayout.switchHide.setChecked(bean.isHide)
                        // Setting progress in code also fires onProgressChanged with fromUser
                        // false, so this applies the alpha to the canvas at selectedIndex2.
                        binding.cameraLayout.seekAlpha.progress = bean.alpha
                    }
                } else {
                    selectedIndex = -1
                    binding.cameraLayout.btnAddLayer.visibility = View.VISIBLE
                    binding.cameraLayout.switchPreview.visibility = View.VISIBLE
                    binding.cameraLayout.btnSceneList.visibility = View.VISIBLE
                    binding.cameraLayout.btnBackground.visibility = View.VISIBLE
                    binding.cameraLayout.btnSetting.visibility = View.VISIBLE
                    // btnPreviewOption only comes back while the preview switch is active, and
                    // btnCharacter only when pendingIndex is 1.
                    if (binding.cameraLayout.switchPreview.isActive()){
                        binding.cameraLayout.btnPreviewOption.visibility = View.VISIBLE
                    }
                    if (pendingIndex == 1){
                        binding.cameraLayout.btnCharacter.visibility = View.VISIBLE
                    }

                    binding.cameraLayout.switchLock.visibility = View.GONE
                    binding.cameraLayout.switchHide.visibility = View.GONE
                    binding.cameraLayout.btnCamera.visibility = View.GONE
                    // btnCameraOption is hidden here but never shown by selection.
                    binding.cameraLayout.btnCameraOption.visibility = View.GONE
                    binding.cameraLayout.btnLower.visibility = View.GONE
                    binding.cameraLayout.btnRaise.visibility = View.GONE
                }
            }

            override fun onCharacterUpdated(bean: CameraCanvasBean, scaleFactor: Float) {
                val addLayerBean = AddLayerBean().apply {
                    liveId = templateId
                    relevancyId = currentSceneId
                    coverageType = 2
                    elementId = bean.elementId
                    elementType = 4
                    materialType = 2
                    width = bean.width1920
                    height = bean.height1920
                    // Canvas coordinates are scaled and truncated toward zero. For example, left
                    // 100.7 with scaleFactor 2.0 gives 201.
                    indexX = (bean.rect.left * scaleFactor).toInt()
                    indexY = (bean.rect.top * scaleFactor).toInt()
                    // The flags are inverted for the wire format: lock 1 means locked, and show 0
                    // means hidden.
                    if (bean.isLock) {
                        lock = 1
                    } else {
                        lock = 0
                    }
                    if (bean.isHide) {
                        show = 0
                    } else {
                        show = 1
                    }
                }
                // The `!!` throws if toJson returns null, and then no update is sent.
                val toJson = JsonUtils.toJson(addLayerBean)!!
                viewModel.updateElementJson(bean.id, toJson)
            }

            override fun onLayerEdited(
                index: Int,
                scaleFactor: Float,
                bean: CameraCanvasBean
            ) {
                // Program layers are submitted as scene data under templateKey. All other layers
                // are submitted as layer data under currentSceneId.
                if (bean.isProgram) {
                    val requestBody = buildCanvasText(
                        bean = bean,
                        templateKey,
                        scaleFactor,
                        isScene = true
                    )
                    viewModel.submitSceneData(requestBody, templateKey, currentSceneId)
                } else {
                    val requestBody = buildCanvasText(bean, currentSceneId, scaleFactor)
                    viewModel.submitLayerData(requestBody, currentSceneId)
                }
            }

            override fun onLayerMoved(index: Int, scaleFactor: Float) {
                val bean = binding.cameraLayout.canvasView.getCanvasBean(index)
                if (bean != null) {
                    val addLayerBean = buildAddLayerBean(
                        bean,
                        if (bean.isProgram) templateKey else currentSceneId
                    ).apply {
                        indexX = (bean.rect.left * scaleFactor).toInt()
                        indexY = (bean.rect.top * scaleFactor).toInt()
                        width = bean.width1920
                        height = bean.height1920
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    // The action string tells the view model which change this is. Move and Scale
                    // send identical payloads and differ only in this string.
                    viewModel.updateElementCode(bean.id, toJson, "Move")
                }
            }

            override fun onLayerScaled(index: Int, scaleFactor: Float) {
                val bean = binding.cameraLayout.canvasView.getCanvasBean(index)
                if (bean != null) {
                    val addLayerBean = buildAddLayerBean(
                        bean,
                        if (bean.isProgram) templateKey else currentSceneId
                    ).apply {
                        indexX = (bean.rect.left * scaleFactor).toInt()
                        indexY = (bean.rect.top * scaleFactor).toInt()
                        width = bean.width1920
                        height = bean.height1920
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Scale")
                }
            }

            override fun onLayerRotated(bean: CameraCanvasBean) {
                val relevancyId = if (bean.isProgram) templateKey else currentSceneId
                // This branch sets no sceneId or parentIndex, even for program layers.
                if (INFO_FORMAT == 1 && bean.type == 4) {
                    // Character layers take their angle from the canvas
                    val orientation = binding.cameraLayout.canvasView.getCharacterRotateAngle()
                    val addLayerBean = buildAddLayerBean(bean, relevancyId).apply {
                        angle = orientation
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Rotate")
                } else {
                    val addLayerBean = buildAddLayerBean(bean, relevancyId).apply {
                        angle = bean.rotateAngle
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Rotate")
                }
            }

            override fun onSelectionChanged(index: Int, isProgram: Boolean) {
                selectedIndex = index
            }

            override fun onLayerRemoved(bean: CameraCanvasBean) {
                // Type 4 layers are deleted as characters against templateId and show a loading
                // state. Other layers are deleted against templateKey.
                if (bean.type == 4) {
                    showLoading()
                    viewModel.deleteCharacter(bean.id, templateId, currentSceneId)
                } else {
                    viewModel.deleteLayer(bean.id, templateKey, currentSceneId)
                }
            }

        })

        // Removal coming from the view model follows the same type 4 split as onLayerRemoved.
        viewModel.getProgramLive().observe(this) { bean: LayerBean ->
            if (bean.type == 4) {
                showLoading()
                viewModel.deleteCharacter(bean.id, templateId, currentSceneId)
            } else {
                viewModel.deleteLayer(bean.id, templateKey, currentSceneId)
            }
        }

        // Applies a confirmed layer change to the canvas
        viewModel.getCoverageLive().observe(this) { type ->
            when (type) {
                "isLock" -> {
                    binding.cameraLayout.canvasView.setLook(selectedIndex2)
                }

                "ivHide" -> {
                    binding.cameraLayout.canvasView.setHide(selectedIndex2)
                }

                "Rotate" -> binding.cameraLayout.canvasView.applyRotation(selectedIndex2)
            }
        }


        viewModel.getProgressStates().observe(this) {
            // Any emission consumes sortAction once and then resets it to 0, so later emissions do
            // nothing.
            when (sortAction) {
                1 -> {
                    binding.cameraLayout.canvasView.raiseLayer(selectedIndex2)
                }

                2 -> {
                    binding.cameraLayout.canvasView.lowerLayer(selectedIndex2)
                }
            }
            sortAction = 0
        }

        // The canvas is lowered at once. sortAction 1 then makes the next progress emission call
        // raiseLayer, the opposite move.
        binding.cameraLayout.btnLower.setOnClickListener {
            binding.cameraLayout.canvasView.lowerLayer(selectedIndex2)
            sortAction = 1
        }

        // The canvas is raised at once. sortAction 2 then makes the next progress emission call
        // lowerLayer, the opposite move.
        binding.cameraLayout.btnRaise.setOnClickListener {
            binding.cameraLayout.canvasView.raiseLayer(selectedIndex2)
            sortAction = 2
        }

        binding.cameraLayout.switchLock.setOnClickListener(object : SwitchImageView.OnSwitchClickListener {
            override fun onClick(view: View) {
                val bean = binding.cameraLayout.canvasView.getCanvasBean(selectedIndex2)
                if (bean != null) {
                    val addLayerBean = buildAddLayerBean(
                        bean,
                        if (bean.isProgram) templateKey else currentSceneId
                    ).apply {
                        // The value sent is the opposite of the bean's current lock state. The
                        // canvas itself only changes when "isLock" comes back through the coverage
                        // observer.
                        if (bean.isLock) {
                            lock = 0
                        } else {
                            lock = 1
                        }
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "isLock")
                }
            }
        })

        binding.cameraLayout.switchHide.setOnClickListener(object : SwitchImageView.OnSwitchClickListener {
            override fun onClick(view: View) {
                val bean = binding.cameraLayout.canvasView.getCanvasBean(selectedIndex2)
                if (bean != null) {
                    val addLayerBean = buildAddLayerBean(
                        bean,
                        if (bean.isProgram) templateKey else currentSceneId
                    ).apply {
                        // The value sent is the opposite of the current hide state: show 1 when
                        // the layer is hidden now, 0 when it is visible.
                        if (bean.isHide) {
                            show = 1
                        } else {
                            show = 0
                        }
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "ivHide")
                }
            }
        })


        binding.cameraLayout.btnCamera.setOnClickListener {
            // cameraEnabled is flipped only after the branch runs. The first click starts the
            // preview with sound on, and the next click destroys it.
            if (!cameraEnabled){
                binding.cameraLayout.cameraContainer.visibility = View.VISIBLE
                binding.cameraLayout.cameraPreview.visibility = View.VISIBLE
                binding.cameraLayout.cameraPreview.startPreview()
                binding.cameraLayout.cameraPreview.isMute = false
                binding.cameraLayout.btnCamera.setImageResource(R.mipmap.group_camera)
            }else{
                binding.cameraLayout.cameraContainer.visibility = View.GONE
                binding.cameraLayout.cameraPreview.visibility = View.GONE
                binding.cameraLayout.cameraPreview.destroy()
                binding.cameraLayout.btnCamera.setImageResource(R.mipmap.icon_ban_group)
            }
            cameraEnabled = !cameraEnabled
        }

        binding.cameraLayout.seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // While dragging, only the canvas changes. The server update is sent once, in
                // onStopTrackingTouch.
                binding.cameraLayout.canvasView.setLayerAlpha(selectedIndex2, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val bean = binding.cameraLayout.canvasView.getCanvasBean(selectedIndex2)
                if (bean != null) {
                    val addLayerBean = buildAddLayerBean(
                        bean,
                        if (bean.isProgram) templateKey else currentSceneId
                    ).apply {
                        // Progress maps linearly onto 0..1 against 255. For example, 255 gives 1.0
                        // and 128 gives about 0.502.
                        opacity = (seekBar.progress / 255f)
                        if (bean.isProgram) {
                            sceneId = currentSceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Alpha")
                }
            }
        })
    }
}
