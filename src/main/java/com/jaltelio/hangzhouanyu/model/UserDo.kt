/*
 * Holds a reply with a status number, a message and a nullable DataBean of user fields; every
 * field is mutable and starts at 0 or null, so an object can be made empty and filled in later.
 */
package com.jaltelio.hangzhouanyu.model

class UserDo {

    var status: Int = 0
    var data: DataBean? = null
    var msg: String? = null

    class DataBean {

        var dangId: Int = 0
        var jicode: Int = 0
        var id: Int = 0
        var huiCode: Int = 0
        var items: String? = null
        var sex: String? = null
        var username: String? = null
        var puttime: String? = null
        var topflag: Int = 0
        var company: String? = null
        var fullname: String? = null
        var address: String? = null
        var tel: String? = null
        var jifen: Int = 0
        /**
         * Typed Any?, so it can hold any value; check its type before use.
         */
        var userimgpath: Any? = null
        var adduser: String? = null
        var imgpath: String? = null
        var ucode: Any? = null

    }
}
