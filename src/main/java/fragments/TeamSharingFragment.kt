package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentTeamSharingBinding
import com.garderel.hello.ui.materials.fragment.team.CloudAudioSelectFragment
import com.garderel.hello.ui.materials.fragment.team.TeamImagesFragment
import com.garderel.hello.ui.materials.fragment.team.TeamVideoFragment

/**
 * 我的素材：团队共享
 */
class TeamSharingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTeamSharingBinding.inflate(inflater, container, false).apply {
            showMaterialPages(tabLayout, viewPager,
                "图片" to TeamImagesFragment(), "视频" to TeamVideoFragment(), "音频" to CloudAudioSelectFragment())
        }.root
}
