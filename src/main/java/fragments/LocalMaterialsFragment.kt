package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.LocalFragmentBinding
import com.garderel.hello.ui.materials.fragment.local.LocalImagesFragment
import com.garderel.hello.ui.materials.fragment.local.LocalVideoFragment

/**
 * 我的素材：本地
 */
class LocalMaterialsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LocalFragmentBinding.inflate(inflater, container, false).apply {
            showMaterialPages(tabLayout, viewPager, "图片" to LocalImagesFragment(), "视频" to LocalVideoFragment())
        }.root
}
