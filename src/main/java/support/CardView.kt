package support

/**
 * A card view service that Koin may bind. needIntercept tells SourceCardRepo.selectAll to keep
 * the type-3 source cards too; with no binding they are left out.
 */
interface CardView {

    fun needIntercept(): Boolean
}
