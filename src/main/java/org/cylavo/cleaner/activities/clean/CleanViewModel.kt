/*
 * Holds the scan state for the junk screen. searchCache runs two CleanMaster scans in order and,
 * after each, publishes the categories that scan fills; observers read the totals through found,
 * which counts only categories already published.
 */
package org.cylavo.cleaner.activities.clean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.optimization.data.CleanMaster
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Runs the junk scan. Each category's LiveData gets its result when found; its checked flag is
 * what CleanProcessActivity cleans.
 */
@HiltViewModel
class CleanViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var cleanMaster: CleanMaster

    val systemCacheLiveData = MutableLiveData<CleanMaster.Junk>()
    val dataAppCacheLiveData = MutableLiveData<CleanMaster.Junk>()
    val uninstallRedLiveData = MutableLiveData<CleanMaster.Junk>()
    val adsSpamLiveData = MutableLiveData<CleanMaster.Junk>()
    val apksLiveData = MutableLiveData<CleanMaster.Junk>()
    val scanProgressLiveData = MutableLiveData<String>()
    val searchFinishLiveData = MutableLiveData<Boolean>()

    /**
     * Null LiveData values are dropped, so a category not yet found adds nothing; before any scan
     * finishes, both sizes are 0.
     */
    private val found
        get() = listOfNotNull(
            systemCacheLiveData.value, dataAppCacheLiveData.value, uninstallRedLiveData.value,
            adsSpamLiveData.value, apksLiveData.value
        )

    val totalSize: Long get() = found.sumOf { it.size }

    /**
     * Example: sizes 100 and 50 with only the first checked give a total of 150 and a selected
     * size of 100.
     */
    val selectedCacheSize: Long get() = found.filter { it.checked }.sumOf { it.size }

    fun searchCache() {
        viewModelScope.launch {
            with(cleanMaster) {
                // Progress uses postValue, which accepts calls from any thread; results are set
                // with value from the coroutine itself.
                scanStorage { scanProgressLiveData.postValue(it) }
                systemCacheLiveData.value = systemCache
                adsSpamLiveData.value = adsSpam
                apksLiveData.value = apks
                scanAndroidData { scanProgressLiveData.postValue(it) }
                dataAppCacheLiveData.value = appCache
                uninstallRedLiveData.value = uninstallLeftovers
            }
            // Shown once more so the total takes in the categories found last.
            scanProgressLiveData.value = scanProgressLiveData.value
            searchFinishLiveData.value = true
        }
    }
}
