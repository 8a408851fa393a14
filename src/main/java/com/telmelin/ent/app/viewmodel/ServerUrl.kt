package com.telmelin.ent.app.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.BR
import com.telmelin.ent.app.data.db.ServerInfo
import java.net.URI

/**
 * A server address in its parts, as the server settings screen shows them. toUrl() gives the base URL the SDK
 * takes: scheme, host, port and path, ending with a slash.
 */
class ServerUrl : BaseObservable() {
    @get:Bindable
    var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.name)
        }

    @get:Bindable
    var scheme: String = "https"
        set(value) {
            field = value
            notifyPropertyChanged(BR.scheme)
        }

    @get:Bindable
    var host: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.host)
        }

    @get:Bindable
    var port: Int = 443
        set(value) {
            field = value
            notifyPropertyChanged(BR.port)
        }

    /**
     * Without the leading slash, e.g. "ent-app-api/".
     */
    @get:Bindable
    var path: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.path)
        }

    fun toUrl(): String = "$scheme://$host:$port/" + path.trim('/').let { if (it.isEmpty()) "" else "$it/" }

    companion object {
        /**
         * Throws CoreException 6710008 for anything but an http or https URL with a host.
         */
        fun parse(url: String): ServerUrl {
            val uri = runCatching { URI(url.trim()) }.getOrNull()
            val scheme = uri?.scheme?.lowercase()
            if (uri == null || (scheme != "http" && scheme != "https") || uri.host.isNullOrEmpty()) {
                throw CoreException(CoreErrorCode.PARAM_ERROR, "服务器地址无效：$url")
            }
            return ServerUrl().apply {
                this.scheme = scheme
                host = uri.host
                port = if (uri.port > 0) uri.port else if (scheme == "http") 80 else 443
                path = (uri.rawPath ?: "").trimStart('/')
                name = uri.host
            }
        }

        fun parse(serverInfo: ServerInfo): ServerUrl = parse(serverInfo.url).apply { name = serverInfo.alias }
    }
}
