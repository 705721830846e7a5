package io.wispforest.owo.ui.component;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.*;

/** Stand-in for owo-lib's CheckboxComponent. */
public class CheckboxComponent extends class_339 {
    private final List<Consumer<Boolean>> listeners = new ArrayList<>();
    private boolean checked;
    protected CheckboxComponent(class_2561 message) { super(message); }
    public CheckboxComponent checked(boolean checked) { this.checked = checked; return this; }
    public CheckboxComponent onChanged(Consumer<Boolean> listener) { listeners.add(listener); return this; }
    public void method_25306() { checked = !checked; for (Consumer<Boolean> listener : listeners) listener.accept(checked); }
}
