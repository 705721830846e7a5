package io.wispforest.owo.ui.core;

import java.util.List;

/** Stand-in for owo-lib's ParentComponent. */
public interface ParentComponent extends Component {
    List<Component> children();
    ParentComponent verticalAlignment(VerticalAlignment alignment);
    default <T extends Component> T childById(Class<T> expectedClass, String id) {
        for (Component child : children()) {
            if (id.equals(child.id())) return expectedClass.cast(child);
            if (child instanceof ParentComponent parent) {
                T found = parent.childById(expectedClass, id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
