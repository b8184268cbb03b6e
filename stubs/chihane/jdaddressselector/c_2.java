package chihane.jdaddressselector;

/* Stand-in for the JDAddressSelector library: one entry of a level. */
public interface c_2 {

    /*显示名称*/
    String a();

    /*参数（调用方的 id 字符串）*/
    String b();

    /*id，选中后作为下一级的 preId*/
    int c();
}
