/*
 * Supplies the ViewModelStore for TaskViewModel from the owner Lazy shared with the extras and
 * factory providers; resolving that Lazy here may be the first call to the owner provider.
 */
package com.vellanex.apps.mytask.ui.fragments;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TaskStoreProvider extends Lambda implements Function0 {
    public final Lazy owner;

    public TaskStoreProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Returns the store obtained from getViewModelStore() on the resolved owner.
     */
    @Override
    public final Object invoke() {
        ViewModelStore store = ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
        return store;
    }
}
