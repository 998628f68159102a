package firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

import java.util.Objects;

import components.ComponentRuntimeContainer;

/**
 * A Provider with two variants chosen by kind. get() builds a new object on every call and caches
 * nothing.
 */
public final class ComponentFactory implements Provider {

    // 0: data collection storage of an app, 1: component built from the runtime
    public final int kind;
    public final Object primary, secondary;

    @Override
    public final Object get() {
        // Kind 0 comes only from the (FirebaseApp, Context) constructor. Any other kind casts the
        // fields as runtime and component, so kind and field types must match.
        switch(kind) {
        case 0: {
            FirebaseApp app = (FirebaseApp)primary;
            Context context = (Context)secondary;

            String unused = FirebaseApp.DEFAULT_APP_NAME;
            return new DataCollectionConfigStorage(context, app.getPersistenceKey(), (com.google.firebase.events.Publisher)app.d.get(com.google.firebase.events.Publisher.class));
        }
        default: {
            ComponentRuntime componentRuntime = (ComponentRuntime)this.primary;
            Component component = (Component)this.secondary;
            int i = ComponentRuntime.g;
            // A null runtime fails here, before the component's factory runs.
            Objects.requireNonNull(componentRuntime);
            return component.getFactory().create(new ComponentRuntimeContainer(component, componentRuntime));
        }}
    }

    public ComponentFactory(ComponentRuntime componentRuntime, Component component) {
        this.kind = 1;
        this.primary = componentRuntime;
        this.secondary = component;
    }

    public ComponentFactory(FirebaseApp app, Context context) {
        this.kind = 0;
        this.primary = app;
        this.secondary = context;
    }
}
