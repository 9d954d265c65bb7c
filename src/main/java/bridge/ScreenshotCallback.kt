package bridge

/**
 * What ScreenShortRecordService.setOnScreenshotListener takes; the service does not call it.
 */
interface ScreenshotCallback
