package com.garderel.hello.viewmodel

import com.garderel.hello.base.BaseViewModel

class TutorialViewModel : BaseViewModel()
