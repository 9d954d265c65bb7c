/*
 * A mutable holder for one layer's properties, filled through setters and read back through
 * getters, with no logic between them. Most fields are boxed and stay null until set, while angle,
 * volume, isTopElement and materialType are primitives with fixed starting values.
 */
package com.garderel.hello.bean.edit;

import androidx.annotation.Nullable;

public final class AddLayerBean {
    public static final int $stable = 8;
    /**
     * Primitive, so an unset angle reads as 0 rather than null, unlike the boxed fields below.
     */
    private int angle;
    private Integer coverageType;
    private String elementId;
    private Integer elementType;
    private Integer height;
    private Integer indexX;
    private Integer indexY;

    /**
     * Like the other boxed fields, null until setLiveId is called.
     */
    @Nullable
    private String liveId;
    private String localMaterialName;
    private String localMaterialUrl;
    private Integer parentIndex;
    private Integer sort;
    private Integer width;
    private String sceneId;
    /**
     * Boxed Float, so getOpacity returns null until setOpacity is called; callers must not unbox
     * it blindly.
     */
    private Float opacity;
    /**
     * A bean that never has setVolume called reports 100, not 0.
     */
    private int volume = 100;
    /**
     * isShow and isLock are boxed Integers read back through isShow() and isLock() and written
     * through setShow and setLock.
     */
    private Integer isShow;
    private Integer isLock;
    /**
     * Primitive, so isTopElement() returns 0 until setTopElement is called.
     */
    private int isTopElement;
    /**
     * A bean that never has setMaterialType called reports 2.
     */
    private int materialType = 2;

    @Nullable
    private String relevancyId;


    public final void setOpacity(@Nullable Float opacity) {
        this.opacity = opacity;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final int getVolume() {
        return this.volume;
    }

    public final void setSort(@Nullable Integer sort) {
        this.sort = sort;
    }

    public final int getAngle() {
        return this.angle;
    }

    @Nullable
    public final Integer getCoverageType() {
        return this.coverageType;
    }

    @Nullable
    public final String getElementId() {
        return this.elementId;
    }

    @Nullable
    public final Integer getElementType() {
        return this.elementType;
    }

    @Nullable
    public final Integer getHeight() {
        return this.height;
    }

    @Nullable
    public final Integer getIndexX() {
        return this.indexX;
    }

    @Nullable
    public final Integer getIndexY() {
        return this.indexY;
    }

    @Nullable
    public final String getLiveId() {
        return this.liveId;
    }

    @Nullable
    public final String getLocalMaterialName() {
        return this.localMaterialName;
    }

    @Nullable
    public final String getLocalMaterialUrl() {
        return this.localMaterialUrl;
    }

    public final int getMaterialType() {
        return this.materialType;
    }

    @Nullable
    public final Float getOpacity() {
        return this.opacity;
    }

    @Nullable
    public final Integer getParentIndex() {
        return this.parentIndex;
    }

    @Nullable
    public final String getRelevancyId() {
        return this.relevancyId;
    }

    @Nullable
    public final String getSceneId() {
        return this.sceneId;
    }

    @Nullable
    public final Integer getSort() {
        return this.sort;
    }

    @Nullable
    public final Integer getWidth() {
        return this.width;
    }

    /**
     * Returns null until setLock is called, so unboxing the result to int throws
     * NullPointerException on a fresh bean.
     */
    @Nullable
    public final Integer isLock() {
        return this.isLock;
    }

    /**
     * Returns null until setShow is called; same unboxing rule as isLock().
     */
    @Nullable
    public final Integer isShow() {
        return this.isShow;
    }

    public final int isTopElement() {
        return this.isTopElement;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void setCoverageType(@Nullable Integer coverageType) {
        this.coverageType = coverageType;
    }

    public final void setElementId(@Nullable String elementId) {
        this.elementId = elementId;
    }

    public final void setElementType(@Nullable Integer elementType) {
        this.elementType = elementType;
    }

    public final void setHeight(@Nullable Integer height) {
        this.height = height;
    }

    public final void setIndexX(@Nullable Integer indexX) {
        this.indexX = indexX;
    }

    public final void setIndexY(@Nullable Integer indexY) {
        this.indexY = indexY;
    }

    public final void setLiveId(@Nullable String liveId) {
        this.liveId = liveId;
    }

    public final void setLocalMaterialName(@Nullable String localMaterialName) {
        this.localMaterialName = localMaterialName;
    }

    public final void setLocalMaterialUrl(@Nullable String localMaterialUrl) {
        this.localMaterialUrl = localMaterialUrl;
    }

    public final void setLock(@Nullable Integer isLock) {
        this.isLock = isLock;
    }

    public final void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public final void setParentIndex(@Nullable Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public final void setRelevancyId(@Nullable String relevancyId) {
        this.relevancyId = relevancyId;
    }

    public final void setSceneId(@Nullable String sceneId) {
        this.sceneId = sceneId;
    }

    public final void setShow(@Nullable Integer isShow) {
        this.isShow = isShow;
    }

    public final void setTopElement(int isTopElement) {
        this.isTopElement = isTopElement;
    }

    public final void setWidth(@Nullable Integer width) {
        this.width = width;
    }
}
