package io.wispforest.owo.ui.base;

import java.io.*;
import javax.xml.parsers.*;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.*;
import io.wispforest.owo.ui.parsing.UIParsing;
import net.minecraft.*;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/** Stand-in for owo-lib's BaseUIModelScreen: builds its XML model on opening. */
public abstract class BaseUIModelScreen<R extends ParentComponent> extends class_437 {
    private final Class<R> rootComponentClass;
    private final DataSource source;
    private R root;

    protected BaseUIModelScreen(Class<R> rootComponentClass, DataSource source) {
        this.rootComponentClass = rootComponentClass;
        this.source = source;
    }

    protected abstract void build(R rootComponent);
    public R rootComponent() { return root; }
    /**
     * Builds a new root on each init, while owo-lib builds once and only resizes afterwards.
     */
    @Override protected void method_25426() { root = rootComponentClass.cast(create(source.load())); build(root); }
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        root.draw(OwoUIDrawContext.of(context), mouseX, mouseY, delta, delta);
    }

    private static Component create(Element element) {
        Component component = UIParsing.getFactory(element).apply(element);
        if (element.hasAttribute("id")) component.id(element.getAttribute("id"));
        for (Element children : UIParsing.childElements(element, "children")) {
            for (Element child : UIParsing.childElements(children, null)) ((FlowLayout) component).child(create(child));
        }
        return component;
    }

    public interface DataSource {
        Element load();
        /** The model at assets/<namespace>/owo_ui/<path>.xml on the classpath. */
        static DataSource asset(class_2960 assetPath) {
            // Reads straight from the classpath when opened; owo-lib loads models through resource
            // reloading.
            String file = "assets/" + assetPath.method_12836() + "/owo_ui/" + assetPath.method_12832() + ".xml";
            return () -> {
                try (InputStream in = BaseUIModelScreen.class.getClassLoader().getResourceAsStream(file)) {
                    if (in == null) throw new IllegalStateException("No UI model at " + file);
                    Element model = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                    return UIParsing.childElements(UIParsing.childElements(model, "components").get(0), null).get(0);
                } catch (IOException | ParserConfigurationException | SAXException e) {
                    throw new IllegalStateException("Cannot read the UI model at " + file, e);
                }
            };
        }
    }
}
