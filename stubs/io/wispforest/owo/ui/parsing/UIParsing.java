package io.wispforest.owo.ui.parsing;

import java.util.*;
import java.util.function.Function;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.core.*;
import net.minecraft.class_2561;
import org.w3c.dom.*;

/** Stand-in for owo-lib's UIParsing: element factories. */
public final class UIParsing {
    private static final Map<String, Function<Element, Component>> FACTORIES = new HashMap<>();

    static {
        // Only four types exist here, with attributes mostly ignored; owo-lib registers and parses
        // many more.
        registerFactory("flow-layout", element -> "horizontal".equals(element.getAttribute("direction"))
                ? Containers.horizontalFlow(Sizing.content(), Sizing.content())
                : Containers.verticalFlow(Sizing.content(), Sizing.content()));
        registerFactory("label", element -> Components.label(text(element)));
        registerFactory("button", element -> Components.button(text(element), button -> {}));
        registerFactory("text-box", element -> Components.textBox(Sizing.content()));
    }

    public static void registerFactory(String componentIdentifier, Function<Element, Component> factory) {
        FACTORIES.put(componentIdentifier, factory);
    }

    public static Function<Element, Component> getFactory(Element element) {
        Function<Element, Component> factory = FACTORIES.get(element.getNodeName());
        if (factory == null) throw new IllegalStateException("Unknown component type '" + element.getNodeName() + "'");
        return factory;
    }

    public static List<Element> childElements(Element parent, String name) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element && (name == null || name.equals(element.getNodeName()))) elements.add(element);
        }
        return elements;
    }

    private static class_2561 text(Element element) {
        List<Element> text = childElements(element, "text");
        // Always literal text here; owo-lib can also read translation keys.
        return class_2561.method_43470(text.isEmpty() ? "" : text.get(0).getTextContent().strip());
    }
}
