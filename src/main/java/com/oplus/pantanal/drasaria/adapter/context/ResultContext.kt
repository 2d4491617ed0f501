/*
 * Holds the outcome of a request as a mutable set of nullable fields: bundles, parameter lists, a
 * ResultCodeE, a message and a DrasariaEventListener. A fluent builder fills some of these fields.
 * Callers get a builder from ResultContext.newBuilder(), chain the with* setters, then call
 * build(). build() copies each builder field into a fresh ResultContext, whose fields stay
 * writable afterwards.
 */
package com.oplus.pantanal.drasaria.adapter.context

import android.os.Bundle
import com.oplus.pantanal.drasaria.base.PTParam
import com.oplus.pantanal.drasaria.base.Param
import drasaria.device.DrasariaEventListener

/**
 * Every field starts null, and none is checked on assignment, so readers must handle null for each
 * one.
 */
class ResultContext : ResultContract {
    var bundle: Bundle? = null
    var params: List<Param>? = null
    var resultCode: ResultCodeE? = null
    var message: String? = null
    var extraBundle: Bundle? = null
    var response: DrasariaEventListener? = null
    var extraParams: List<PTParam>? = null
    var responseParams: List<PTParam>? = null

    /**
     * The constructor is private, so builders come only from BuilderFactory.create() or
     * ResultContext.newBuilder(). Each with* call overwrites any earlier value for its field and
     * returns the same builder for chaining.
     */
    class ResultContextBuilder private constructor() {

        private var resultCode: ResultCodeE? = null
        private var message: String? = null

        private var response: DrasariaEventListener? = null

        private var bundle: Bundle? = null
        private var params: List<Param>? = null
        private var extraBundle: Bundle? = null
        private var extraParams: List<PTParam>? = null
        private var responseParams: List<PTParam>? = null

        companion object BuilderFactory {
            fun create(): ResultContextBuilder {
                return ResultContextBuilder()
            }
        }

        fun withBundle(bundle: Bundle?): ResultContextBuilder {
            this.bundle = bundle
            return this
        }

        fun withResponse(response: DrasariaEventListener?): ResultContextBuilder {
            this.response = response
            return this
        }

        fun withParams(params: List<Param>?): ResultContextBuilder {
            this.params = params
            return this
        }

        fun withResponseParams(responseParams: List<PTParam>?): ResultContextBuilder {
            this.responseParams = responseParams
            return this
        }

        fun withExtraParams(extraParams: List<PTParam>?): ResultContextBuilder {
            this.extraParams = extraParams
            return this
        }

        /**
         * The builder has no setters for resultCode, message or extraBundle, so build() always
         * copies null into them; assign them on the returned object. Each call makes a new
         * ResultContext, but repeated builds from one builder share the same Bundle and list
         * references.
         */
        fun build(): ResultContext {
            val resultContext = ResultContext()
            resultContext.bundle = this.bundle
            resultContext.params = this.params
            resultContext.resultCode = this.resultCode
            resultContext.message = this.message
            resultContext.extraBundle = this.extraBundle
            resultContext.response = this.response
            resultContext.extraParams = this.extraParams
            resultContext.responseParams = this.responseParams
            return resultContext
        }
    }

    companion object ContextCompanion {
        /**
         * Gives callers a builder without naming the nested BuilderFactory.
         */
        fun newBuilder(): ResultContextBuilder = ResultContextBuilder.create()
    }
}
