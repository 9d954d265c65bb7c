package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentNetworkDataBinding
import com.garderel.hello.ui.materials.fragment.user.CloudAudioFragment
import com.garderel.hello.ui.materials.fragment.user.CloudImagesFragment
import com.garderel.hello.ui.materials.fragment.user.CloudVideoFragment

/**
 * 我的素材：个人空间
 */
class PersonalSpaceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNetworkDataBinding.inflate(inflater, container, false).apply {
            showMaterialPages(tabLayout, viewPager,
                "图片" to CloudImagesFragment(), "视频" to CloudVideoFragment(), "音频" to CloudAudioFragment())
        }.root
}
