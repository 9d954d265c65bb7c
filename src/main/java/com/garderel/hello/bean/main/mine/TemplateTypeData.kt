package com.garderel.hello.bean.main.mine

//模板的分类信息
data class TemplateTypeData(
    val id: String,
    val parentId: String, //父ID
    val code: String, //字典编码
    val dictKey: String, //字典KEY
    val dictValue: String, //字典VALUE
    val sort: Int, //排序
    val remark: String, //备注
    val isSealed: Int, //是否禁用
    val isDeleted: Int, //逻辑删除
) {
}
