// Stand-in for ARouter's launcher: route discovery cannot run on this host. inject fills the
// @Autowired fields of an activity from its intent extras; the annotation is kept in the class
// file only, so it is read from there.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type

class ARouter private constructor() {

    fun build(path: String) = Postcard(path)

    fun inject(target: Any) {
        val extras = (target as? Activity)?.intent?.extras ?: return
        val cls = target.javaClass
        val autowired = Type.getDescriptor(Autowired::class.java)
        cls.getResourceAsStream(cls.simpleName + ".class")?.use { input ->
            ClassReader(input).accept(object : ClassVisitor(Opcodes.ASM9) {
                override fun visitField(access: Int, field: String, descriptor: String?, signature: String?, value: Any?) =
                    object : FieldVisitor(Opcodes.ASM9) {
                        override fun visitAnnotation(annotation: String?, visible: Boolean): AnnotationVisitor? {
                            if (annotation != autowired) return null
                            return object : AnnotationVisitor(Opcodes.ASM9) {
                                var key = field

                                override fun visit(name: String?, value: Any?) {
                                    if (name == "name" && value != "") key = value as String
                                }

                                override fun visitEnd() {
                                    if (extras.containsKey(key)) {
                                        cls.getDeclaredField(field).apply { isAccessible = true }.set(target, extras.get(key))
                                    }
                                }
                            }
                        }
                    }
            }, ClassReader.SKIP_CODE)
        }
    }

    companion object {
        private val instance = ARouter()

        /**
         * Works without any init call, unlike ARouter, whose getInstance throws until init has
         * run.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
