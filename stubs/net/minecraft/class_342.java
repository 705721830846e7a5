package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    public class_342() { super(class_2561.method_43470("")); }
    public void method_1880(int maxLength) { this.maxLength = maxLength; method_1852(text); }
    public String method_1882() { return text; }
    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }
}
