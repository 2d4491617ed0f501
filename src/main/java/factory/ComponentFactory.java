/*
 * Creates a Component from a Context and a list of components.
 */
package factory;

import android.content.Context;

import java.util.List;

import component.Component;

public interface ComponentFactory {
    Component create(Context context, List<Component> list);
}
