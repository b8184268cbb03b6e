package chihane.jdaddressselector;

/* Stand-in for the JDAddressSelector library: one entry of a level. */
public interface ISelectAble {

    /*显示名称*/
    String getName();

    /*参数（调用方的 id 字符串）*/
    String getArg();

    /*id，选中后作为下一级的 preId*/
    int getId();
}
