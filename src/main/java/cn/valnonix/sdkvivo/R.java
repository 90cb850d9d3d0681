package cn.valnonix.sdkvivo;

public final class R {
    private R(){}

}
