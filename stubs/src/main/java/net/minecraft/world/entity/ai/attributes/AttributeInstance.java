// Stand-in for Minecraft's AttributeInstance: a base value, no modifiers.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final double value;

    public AttributeInstance(Attribute attribute) { value = attribute.defaultValue; }
    public double m_22135_() { return value; }
}
