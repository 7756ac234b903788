// Stand-in for Minecraft's Items: the snowball and the ten meats (five raw, then five cooked).
package net.minecraft.world.item;

public class Items {
    public static final Item f_42452_ = new Item(); // snowball
    public static final Item f_42581_ = new Item();
    public static final Item f_42485_ = new Item();
    public static final Item f_42579_ = new Item();
    public static final Item f_42697_ = new Item();
    public static final Item f_42658_ = new Item();
    public static final Item f_42582_ = new Item();
    public static final Item f_42486_ = new Item();
    public static final Item f_42580_ = new Item();
    public static final Item f_42698_ = new Item();
    public static final Item f_42659_ = new Item();
}
