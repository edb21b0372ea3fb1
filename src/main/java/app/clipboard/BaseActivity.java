/*
 * Gives MainActivity a hand-built Hilt component holder. One ActivityComponent lives as long as
 * the activity. Each time a Hilt_* fragment base asks for a fragment component, that component
 * gives out a new Builder. The Builder ignores the fragment and builds a FragmentComponentImpl
 * whose callback methods all do nothing. No state is shared between fragments, and nothing has to
 * be called in a set order, because every object here is stateless apart from the single component
 * field.
 */
package app.clipboard;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.tasks.ui.Callback;
import app.tasks.ui.DeleteCallback;
import app.tasks.ui.Listener;
import app.tasks.ui.Refreshable;
import app.tasks.ui.TaskCallback;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for MainActivity, in place of the activity base Hilt would generate. Its component only
 * hands out fragment components, so the FragmentComponentManager in the Hilt_* fragment bases
 * finds one. Nothing is field-injected, so the injector methods do nothing.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Created with the activity and kept for its whole life, so every fragment of this activity
     * gets its builders from the same object.
     */
    private final ActivityComponent component = new ActivityComponent();

    @Override
    public final Object generatedComponent() {
        return component;
    }

    static final class ActivityComponent implements GeneratedComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // A new Builder on every request; builders hold nothing, so none is reused.
            return new Builder();
        }
    }

    static final class Builder implements FragmentComponentBuilder {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            // The fragment is not stored, so every fragment ends up with an identical component.
            return this;
        }

        @Override
        public FragmentComponent build() {
            // A fresh, stateless instance per build, so a fragment that casts it to its callback
            // interface gets an object that ignores every call.
            return new FragmentComponentImpl();
        }
    }

    /**
     * The injectors of the Hilt_* fragment bases: TaskCallback (SubTaskFragment), DeleteCallback
     * (TaskFragment), Callback (AddUpdateTaskFragmentDialog), Listener (ShortcutFragmentDialog).
     */
    static final class FragmentComponentImpl implements GeneratedComponent, FragmentComponent,
            TaskCallback, DeleteCallback, Callback, Listener, Refreshable {
        /**
         * Every callback body here is empty, so a call through this component has no effect and
         * returns at once.
         */
        @Override
        public void onDone() {
        }

        @Override
        public void onAllDeleted() {
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onRefresh() {
        }
    }
}
