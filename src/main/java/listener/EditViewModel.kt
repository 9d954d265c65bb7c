package listener

/**
 * 播放进度回调：切换到第 position 段，或播放结束
 */
interface EditViewModel {

    fun onCharacterChanged(position: Long)

    fun onPlaybackEnded()
}
