/*
 * loading holds no value until first set, so an observer hears nothing until a subclass sets true
 * or false.
 */
package com.syronix.airclass.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A screen's view model; uiState.loading tells the screen when to show its loading view.
 */
public class BaseViewModel extends ViewModel {
    public final UiState uiState = new UiState();

    public static class UiState {
        public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    }
}
